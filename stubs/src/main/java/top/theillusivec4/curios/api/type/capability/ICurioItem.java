// Stand-in for the Curios API's ICurioItem (stubs/): an Item that implements it is a curio.
package top.theillusivec4.curios.api.type.capability;

public interface ICurioItem {
}

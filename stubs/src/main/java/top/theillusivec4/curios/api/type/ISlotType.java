// Stand-in for the Curios API's ISlotType (stubs/).
package top.theillusivec4.curios.api.type;

public interface ISlotType {

    String getIdentifier();
}

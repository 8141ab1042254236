// Stand-in for Forge's IConfigSpec (stubs/).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {

    /** Puts each missing or invalid value back to its default; true when anything changed. */
    boolean correct(CommentedConfig data);

    /** From now on the spec's values are read from and written to this data. */
    void acceptConfig(CommentedConfig data);
}

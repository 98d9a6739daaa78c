// Stand-in for FML's IConfigSpec: a config layout that checks, corrects and takes the values read from its file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;

public interface IConfigSpec {
    /** True when every value read from the file is present and valid. */
    boolean isCorrect(UnmodifiableCommentedConfig config);

    /** Replaces missing or invalid values by their defaults and writes the comments. */
    void correct(CommentedConfig config);

    /** The file's (corrected) values become those returned by the spec's values. */
    void acceptConfig(CommentedConfig config);
}

// Stand-in for FML's IConfigSpec: a config layout that checks, corrects and takes the values read from its file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.*;

public interface IConfigSpec {
    boolean isCorrect(UnmodifiableCommentedConfig config);

    void correct(CommentedConfig config);

    void acceptConfig(CommentedConfig config);
}

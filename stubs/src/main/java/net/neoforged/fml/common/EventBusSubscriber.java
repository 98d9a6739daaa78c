// Stand-in for FML's @EventBusSubscriber: the loader registers each static listener on the bus of its event (Bus.BOTH, the default from NeoForge 21.1.181).
package net.neoforged.fml.common;

import java.lang.annotation.*;
import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";

    Bus bus() default Bus.BOTH;

    enum Bus {
        BOTH,
        GAME,
        MOD
    }
}

// Stand-in for Minecraft's RandomSource: a seeded random number source (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Minecraft's create gives a LegacyRandomSource, not java.util.Random.
     */
    static RandomSource create() { return new JavaRandom(new Random()); }

    int nextInt(int bound);
    float nextFloat();
    double nextDouble();

    record JavaRandom(Random random) implements RandomSource {
        public int nextInt(int bound) { return random.nextInt(bound); }
        public float nextFloat() { return random.nextFloat(); }
        public double nextDouble() { return random.nextDouble(); }
    }
}

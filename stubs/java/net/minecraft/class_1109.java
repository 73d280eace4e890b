// Stand-in for the game: a sound to play, with its category, volume and pitch.
package net.minecraft;

import java.util.Random;

public record class_1109(class_3417.Sound sound, class_3419 category, float volume, float pitch,
                         Random random, double x, double y, double z) {
}

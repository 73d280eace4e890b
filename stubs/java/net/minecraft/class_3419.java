// Stand-in for the game: sound categories; only the master one.
package net.minecraft;

public enum class_3419 {
    field_15250
}

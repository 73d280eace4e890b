// Stand-in for the game: the parts of a narration; only the title.
package net.minecraft;

public enum class_6381 {
    field_33788
}

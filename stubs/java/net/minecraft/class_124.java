// Stand-in for the game: text formatting; a colour, or none for a style such as bold.
package net.minecraft;

public enum class_124 {
    field_1067(null),
    field_1080(0xAAAAAA),
    field_1054(0xFFFF55),
    field_1068(0xFFFFFF);

    final Integer color;

    class_124(Integer color) {
        this.color = color;
    }
}

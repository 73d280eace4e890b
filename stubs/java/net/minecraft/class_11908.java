// Stand-in for the game: a key event handed to screens and widgets.
package net.minecraft;

public record class_11908(int key, int scancode, int modifiers) {
}

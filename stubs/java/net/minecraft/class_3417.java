// Stand-in for the game: its sound events; only the button click.
package net.minecraft;

public final class class_3417 {
    public static final Reference field_15015 = new Reference(new Sound(class_2960.method_60655("minecraft", "ui.button.click")));

    private class_3417() {
    }

    public record Sound(class_2960 id) {
    }

    public record Reference(Sound comp_349) {
    }
}

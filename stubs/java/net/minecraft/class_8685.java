// Stand-in for the game: a player's skin textures; only the body texture's identifier.
package net.minecraft;

public record class_8685(class_8685.TextureAsset comp_1626) {
    public record TextureAsset(class_2960 comp_3627) {
    }
}

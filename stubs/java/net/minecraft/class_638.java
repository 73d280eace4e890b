// Stand-in for the game: the client's world, holding its players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_638 {
    public final Random field_9229 = new Random();
    private final List<class_742> players = new ArrayList<>();

    public List<class_742> method_18456() {
        return players;
    }
}

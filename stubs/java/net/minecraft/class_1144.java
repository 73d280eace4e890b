// Stand-in for the game: the sound manager; no sound device here, so it prints what it plays
// and keeps it in a list.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    public final List<class_2960> played = new ArrayList<>();

    public void method_4873(class_1109 sound) {
        played.add(sound.sound().id());
        System.out.println("[Sound] played " + sound.sound().id() + " at volume " + sound.volume() + ", pitch " + sound.pitch());
    }
}

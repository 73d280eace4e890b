package com.DalsaLin.PlayerQuick;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Parent of the test classes that start the game once and put it back to its defaults before each test. */
abstract class GameTest {
    @BeforeAll
    static void startGame() throws Exception {
        TestGame.start();
    }

    @BeforeEach
    void resetGame() throws Exception {
        // Every test starts from an empty config, no screen, nobody aimed at and nothing sent.
        TestGame.reset();
    }
}

package com.prirara.guitar.pianofuns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The state of the song that is loaded: set by the loaders that open a game screen
 * (ActivityListview.loadSong, ActivityGameListview.loadSong) and read by the screens.
 */
public final class GameConstants {
    // ns per MIDI tick, and its changes by tick
    public static long tickDuration = 1000000L;
    public static HashMap<Integer, Long> tickDurations = new HashMap<Integer, Long>();
    // ns per fall step, its value before the speed changes, and its changes by tick
    public static long noteSpeed = 2800000L;
    public static long baseNoteSpeed = 2800000L;
    public static HashMap<Integer, Long> speedChanges = new HashMap<Integer, Long>();
    // while set, the step map is not applied
    public static boolean stepFixed;
    // the tick at which the song ends, and the special last tick
    public static int lastTick;
    public static int switchTime = -1;
    // the bound of the search for the next note
    public static int maxIndex;
    // the tick gap above which a note is a long note
    public static float gapThreshold = 120F;
    // ticks to pixels: length * heightNum / heightDen
    public static int heightNum = 1;
    public static int heightDen = 1;
    public static float bpm;
    // the track that ends last: 1 melody, 2 back melody
    public static int lastTrack = 1;
    // tick -> notes {pitch, velocity, length, ...}
    public static HashMap<Integer, ArrayList<int[]>> melodyNotes = new HashMap<Integer, ArrayList<int[]>>();
    public static HashMap<Integer, ArrayList<int[]>> backMelodyNotes = new HashMap<Integer, ArrayList<int[]>>();
    // note-ons still waiting for their note-off, by pitch
    public static HashMap<Integer, ArrayList<int[]>> pendingNoteOns = new HashMap<Integer, ArrayList<int[]>>();
    public static int firstMelodyTick;
    public static int lastMelodyTick;
    public static int firstBackTick;
    public static int lastBackTick;
    // the pitches that count as bass and as chord notes, and those the song uses
    public static Integer[] bassNotes = {36, 38, 40, 41, 43, 45, 47, 48, 50, 52, 53, 55, 57, 59};
    public static Integer[] chordNotes = {60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84};
    public static ArrayList<Integer> usedBassNotes = new ArrayList<Integer>();
    public static ArrayList<Integer> usedChordNotes = new ArrayList<Integer>();
    public static boolean songLoaded;
    public static int noteDiameter;
    public static int resolution = 480;
    public static int lowestNote = 200;
    public static int highestNote;
    public static int velocity;
    public static String[] noteNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    public static int noteIndex;
    public static int tickOffset;
    public static int noteLimit;
    // waterfall: progress bar maximum (the progress is a note's tick, so lastTick) and the
    // first and last tick its game tick (ActivityRef) reads from the melody maps
    public static int progressMax;
    public static int keyMaxIndex;
    public static int keyMinIndex;
    // files found in the files directory at start-up
    public static String filesDirPath;
    public static ArrayList<String> fileList = new ArrayList<String>();
    public static int fileCount;
}

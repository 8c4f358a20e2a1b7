/*
 * Combines event logging with sound effects and music through static state. init maps game sound
 * ids to SoundPool samples from SOUNDS, picks a tracker and counts a session start. logEvent keeps
 * recent events, logs them, forwards them to client and plays the sound whose id matches the event
 * id. musicState selects an entry of MUSIC, and updateMusic plays it through a single MediaPlayer,
 * stopping any other track first.
 */
package ralronia.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.R;

import java.util.ArrayList;
import java.util.HashMap;

import view.ActionMenuView;
import view.BasePanel;

public final class Analytics {

    public static AnalyticsClient client = null;
    public static AnalyticsClient tracker = null;
    public static AudioManager audioManager = null;
    public static SoundPool soundPool = null;
    public static HashMap soundIds = null;
    /**
     * Index into MUSIC of the wanted track; 0 or an out-of-range value means silence.
     */
    public static int musicState = 0;
    public static int sessionStarts = 0;
    public static boolean musicOn = true;
    public static boolean soundOn = true;
    /**
     * Capped at 1000 entries, oldest dropped first; guarded by locking the list itself.
     */
    public static final ArrayList events = new ArrayList();

    /**
     * Created and released only inside the synchronized music methods.
     */
    private static MediaPlayer player = null;
    /**
     * MUSIC index now playing, 0 when stopped; lets updateMusic skip restarting the same track.
     */
    private static int playingMusic = 0;

    private static final int[][] SOUNDS = {
            {2, R.raw.eff_reward},
            {3, R.raw.eff_level_up},
            {4, R.raw.eff_close},
            {5, R.raw.eff_create},
            {6, R.raw.eff_open},
            {8, R.raw.eff_button},
            {9, R.raw.eff_diamond_remove},
            {10, R.raw.eff_diamond_select},
            {11, R.raw.eff_diamond_end},
            {13, R.raw.eff_attach_success},
            {14, R.raw.eff_attach_fail},
            {15, R.raw.eff_attach_degrade},
            {16, R.raw.eff_upgrade},
            {17, R.raw.eff_skill_upgrade},
            {21, R.raw.eff_money_tree},
            {22, R.raw.eff_compose},
            {24, R.raw.eff_money},
            {25, R.raw.eff_not_enough},
            {27, R.raw.eff_battle_start},
            {28, R.raw.eff_atk_melee},
            {29, R.raw.eff_atk_range},
            {30, R.raw.eff_attach},
            {31, R.raw.eff_add_friend},
            {32, R.raw.eff_lottery},
            {33, R.raw.eff_atk_skill},
            {34, R.raw.eff_critical},
            {35, R.raw.eff_injured},
            {37, R.raw.eff_hiretop_click},
            {38, R.raw.eff_hiretop_start},
            {39, R.raw.eff_hiretop_open}};

    /**
     * Entry 0 is a placeholder so musicState values index tracks directly; updateMusic never plays
     * it.
     */
    private static final int[] MUSIC = {
            0,
            R.raw.bg_title,
            R.raw.bg_city,
            R.raw.bg_instance,
            R.raw.bg_toplist,
            R.raw.bg_battle,
            R.raw.bg_win,
            R.raw.bg_lose,
            R.raw.bg_hire,
            R.raw.bg_diamond,
            R.raw.bg_mall};

    /**
     * Prefers the running activity's application context, otherwise GameView's context; callers
     * check for null.
     */
    private static Context context() {
        if (MainActivity.instance != null) {
            return MainActivity.instance.getApplicationContext();
        }
        return GameView.context;
    }

    public static void init() {
        Context context = context();
        if (soundIds == null) {
            soundIds = new HashMap();
        }
        // Samples load only when both a SoundPool and a context exist; a failing entry is logged
        // and skipped so the rest still load.
        if (soundPool != null && context != null) {
            for (int i = 0; i < SOUNDS.length; i++) {
                try {
                    int sample = soundPool.load(context, SOUNDS[i][1], 1);
                    soundIds.put(Integer.valueOf(SOUNDS[i][0]), Integer.valueOf(sample));
                } catch (Exception e) {
                    Log.d(MainActivity.logTag, "sound " + SOUNDS[i][0] + ": " + e);
                }
            }
        }
        // An already set tracker is kept; otherwise it becomes client, which may itself be null.
        if (tracker == null) {
            tracker = client;
        }
        startSession();
    }

    public static void startSession() {
        // Counted on every call, so recorded sessions are numbered from 1.
        sessionStarts++;
        if (tracker != null) {
            tracker.record("session " + sessionStarts);
        }
    }

    public static void setMusicOption(boolean on) {
        musicOn = on;
        if (!on) {
            stopMusic();
        } else if (musicState > 0 && playingMusic != musicState) {
            updateMusic();
        }
    }

    public static void setSoundOption(boolean on) {
        soundOn = on;
    }

    public static void logEvent(int id, int value) {
        String event = "event " + id + " " + value;
        synchronized (events) {
            events.add(event);
            // Adding the 1001st event removes the oldest, keeping 1000.
            if (events.size() > 1000) {
                events.remove(0);
            }
        }
        Log.d(MainActivity.logTag, event);
        if (client != null) {
            client.record(event);
        }
        // Event ids double as sound ids; an event without a mapped sample stays silent.
        playSound(id, 0);
    }

    public static void playSound(int id, int loop) {
        if (!soundOn || soundPool == null || soundIds == null) {
            return;
        }
        Integer sample = (Integer) soundIds.get(Integer.valueOf(id));
        // Ids missing from soundIds play nothing.
        if (sample == null) {
            return;
        }
        // Effects follow the music stream as a fraction: level 6 of 15 gives 0.4 on both channels.
        float volume = volume();
        soundPool.play(sample.intValue(), volume, volume, 1, loop, 1.0f);
    }

    private static float volume() {
        if (audioManager == null) {
            return 1.0f;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 1.0f;
        }
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }

    public static int getSceneMusic() {
        // With no page or an ActionMenuView page track 2 is wanted; other pages keep musicState.
        BasePanel page = MainActivity.gameView != null ? MainActivity.gameView.currentPage() : null;
        if (page == null || page instanceof ActionMenuView) {
            return 2;
        }
        return musicState;
    }

    public static synchronized void updateMusic() {
        // Music off or an invalid state stops playback, so musicState 0 means silence.
        if (!musicOn || musicState <= 0 || musicState >= MUSIC.length) {
            stopMusic();
            return;
        }
        // Repeated calls for the track already playing do not restart it.
        if (playingMusic == musicState && player != null) {
            return;
        }
        stopMusic();
        Context context = context();
        if (context == null) {
            return;
        }
        try {
            // create returns null on failure; that and an exception both leave player null so
            // nothing plays.
            player = MediaPlayer.create(context, MUSIC[musicState]);
        } catch (Exception e) {
            player = null;
        }
        if (player != null) {
            // Tracks 6 and 7 play once; all others loop.
            player.setLooping(musicState != 6 && musicState != 7);
            player.start();
            playingMusic = musicState;
        }
    }

    private static synchronized void stopMusic() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
            }
            player = null;
        }
        // Cleared even when no player existed, so the next updateMusic starts a fresh track.
        playingMusic = 0;
    }

    public static void volumeUp() {
        if (audioManager != null) {
            // FLAG_SHOW_UI makes the system show its volume bar.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    public static void volumeDown() {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }
}

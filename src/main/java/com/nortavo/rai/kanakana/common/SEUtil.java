/*
 * Plays short sound effects through one shared SoundPool and reads Japanese text aloud through
 * TextToSpeech, both gated by the sound option in MyStatusBean. loadAllSound must run first: it
 * loads each listed effect, and each load lazily creates the audio manager, the pool and the
 * resource-to-sound map, then it starts the speech engine. play and speak use that state. destroy
 * releases the pool and shuts down speech, so a load must run again before play.
 */
package com.nortavo.rai.kanakana.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.bean.AppManager;
import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.common.constant.Option;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SEUtil {

    // 再生設定
    private static final int SOUND_MAX = 255;
    // SEリスト
    private static final int[] seIds = {
            R.raw.se_correct,
            R.raw.se_wrong,
            R.raw.se_enter_1,
            R.raw.se_enter_2
    };

    private static SoundPool soundPool; // サウンド再生
    /**
     * Keys are raw resource ids and values are the sound ids that SoundPool returns, so callers
     * only deal with resource ids. Loading the same resource again overwrites its entry.
     */
    private static Map<Integer, Integer> seIdMap; // サウンドID管理用

    private static AudioManager am = null; // 音量調整用マネージャ
    private static TextToSpeech speech = null; // 音声読み上げ

    /**
     * Becomes true only in the speech init callback, once Japanese has been found available.
     */
    private static boolean isEnable = false; // 言語の使用可否

    /**
     * View生成時に全ロード
     */
    public static void loadAllSound() {

        for (int seId : seIds) {
            load(seId);
        }

        // 日本語が使用可能なら読み上げを設定
        speech = new TextToSpeech(AppManager.getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = speech.isLanguageAvailable(Locale.JAPAN);
                    // Available results are zero or higher (language, country or variant match).
                    // Missing data or an unsupported language is negative and leaves speech
                    // disabled.
                    if (result >= TextToSpeech.LANG_AVAILABLE) {
                        speech.setLanguage(Locale.JAPANESE);

                        speech.setPitch(1.0f);
                        speech.setSpeechRate(0.7f);
                        isEnable = true;
                    }
                }
            }
        });
    }

    /**
     * サウンドSEロード
     *
     * @param resId SE リソースID
     * @return SoundId
     */
    public static int load(int resId) {
        // オーディオマネージャ生成
        if (am == null) {
            am = (AudioManager) AppManager.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // サウンドプール生成
        if (soundPool == null) {
            soundPool = new SoundPool(SOUND_MAX, AudioManager.STREAM_MUSIC, 0);
        }
        // 反映用マップ生成
        if (seIdMap == null) {
            seIdMap = new HashMap<Integer, Integer>();
        }

        // サウンドロード
        int soundId = soundPool.load(AppManager.getContext(), resId, 1);
        seIdMap.put(resId, soundId);
        return soundId;
    }

    /**
     * 不要になったSE削除
     * @param resId SE リソースID
     * @return アンロードできた場合true
     */
    public static boolean unload(int resId) {
        // An unknown resource id returns false without touching the pool. If SoundPool refuses the
        // unload, the map entry is kept so the call can be retried.
        Integer soundId = seIdMap.get(resId);
        if (soundId == null) {
            return false;
        }

        // サウンドアンロード
        boolean result = soundPool.unload(soundId);
        // マップ破棄
        if (result) {
            seIdMap.remove(resId);
        }
        return result;
    }

    public static int play(int resId) {

        return play(resId, 1f, 1f, 0, 0, 1f);
    }

    public static int play(int resId, float leftVolume, float rightVolume, int priority, int loop, float rate) {

        String val = MyStatusBean.getOptionsMap().get(Option.Sound.ID);
        // A sound option that is missing or not ON skips playback and returns 999. Otherwise the
        // result is SoundPool's stream id, or 0 when the effect was never loaded.
        if (val == null || !TextUtils.equals(val, Option.Sound.ON.getValue())) {
            return 999;
        }

        Integer soundId = seIdMap.get(resId);

        if (soundId == null) {
            return 0;
        }
        return soundPool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }

    /**
     * The map, the pool and the speech engine are used without null checks, so loadAllSound must
     * have run first.
     */
    public static void destroy() {
        seIdMap.clear();
        seIdMap = null;

        soundPool.release();
        soundPool = null;

        speech.shutdown();
    }

    /**
     * 音量調整(ボタンに応じて)
     *
     * @param direction 調整方向
     */
    public static void adjustVolume(int direction) {
        // direction goes to AudioManager as an ADJUST_ value, and FLAG_SHOW_UI shows the system
        // volume panel. am exists only after a load.
        am.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                direction,
                AudioManager.FLAG_SHOW_UI);
    }



    /**
     * 使用可能ならtrue
     *
     * @return 読み上げ可否
     */
    public static boolean isSpeakEnable() {
        return isEnable;
    }

    /**
     * 読み上げ
     */
    public static void speak(String text, int queueMode, Bundle bundle, String utterenceId) {

        // 言語が使用不可の場合スキップ
        if (!isEnable) return;
        // Speech needs Japanese to have been accepted, an existing engine and the sound option set
        // to ON, the same option gate that play uses.
        if (speech == null) return;

        String val = MyStatusBean.getOptionsMap().get(Option.Sound.ID);
        // SEがONの場合発声
        if (val == null || !TextUtils.equals(val, Option.Sound.ON.getValue())) {
            return;
        }

        // API-21未満はspeakの引数が違うため、このような作りに。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            speech.speak(text, queueMode, bundle, utterenceId);
        }
        else {

            // The Bundle is flattened into the String map that the older speak accepts. getString
            // gives null for any value that is not a String, and utterenceId is not passed on this
            // path.
            HashMap<String, String> speechMap = new HashMap<String,String>();
            if (bundle != null && bundle.size() > 0) {
                for (String key : bundle.keySet()) {
                    speechMap.put(key, bundle.getString(key));
                }
            }

            speech.speak(text, queueMode, speechMap);
        }

    }
}

/*
 * Builds one radio button per AudioLanguage and per CallerStyle at run time, checking the one that
 * matches SharedPrefs, and maps two SeekBars to float settings. Every listener writes straight to
 * SharedPrefs, so nothing waits to be saved on exit, and the result sent back carries only the
 * default type. Theme colors are applied once, in onCreate.
 */
package com.valneto.tambolagenerator.Paperless;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

import app.game.Screen;
import app.game.SharedPrefs;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.AudioLanguage;
import com.valneto.tambolagenerator.CallerStyle;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.Core.InData;
import com.valneto.tambolagenerator.Core.InDataWrapper;
import com.valneto.tambolagenerator.Core.IntentHelper;
import com.valneto.tambolagenerator.Core.OutData;
import com.valneto.tambolagenerator.Core.SGToolbar;

import kotlin.Unit;

/**
 * Sets the caller's voice: audio language, caller style, pitch (0.5 to 1.5) and speech rate
 * (0.5 to 2.0). Each choice is written at once to SharedPrefs; the toolbar's back button returns
 * the canceled result.
 */
public final class AudioSettingsActivity extends AppCompatActivity {
    /**
     * The private constructor leaves the static launcher as the only instance. It starts this
     * screen with the AudioSettings ordinal as the request code.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Activity fromActivity, AudioInData aInData) {
            new IntentHelper(fromActivity).startWithData(aInData, AudioSettingsActivity.class, Screen.AudioSettings.ordinal());
        }
    }

    /**
     * Carries no fields, because the screen reads everything from SharedPrefs.
     */
    public static final class AudioInData extends InData {
    }

    public static final Launcher launcher = new Launcher();
    private InDataWrapper<AudioInData> inData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_audio_settings);
        this.inData = InDataWrapper.Companion.fromIntent(this.getIntent());
        SGToolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setLeftButtonVisibility(View.VISIBLE);
        toolbar.setLeftButtonOnClickListener(it -> {
            new IntentHelper(this).setResultAndFinish(this.inData, new OutData(OutData.Companion.getDefaultType()));
            return Unit.INSTANCE;
        });
        toolbar.setTitle("Audio");
        toolbar.setSubTitle("");

        int textColor = AppGlobals.Companion.getColorConstants().getTextColor();
        RadioGroup rgLanguage = this.findViewById(R.id.rg_language);
        for (AudioLanguage language : AudioLanguage.values()) {
            RadioButton button = this.addOption(rgLanguage, language.getEnglishName(), textColor);
            // setChecked runs before the listener is attached, so checking the saved choice
            // doesn't write it back.
            button.setChecked(language == SharedPrefs.prefs.getAudioLanguage());
            button.setOnCheckedChangeListener((view, checked) -> {
                // Only the newly checked button writes. The RadioGroup unchecks the previous
                // button, whose listener gets false and skips.
                if (checked) {
                    SharedPrefs.prefs.setAudioLanguage(language);
                }
            });
        }
        RadioGroup rgCallerStyle = this.findViewById(R.id.rg_caller_style);
        for (CallerStyle style : CallerStyle.values()) {
            // The enum name is the label, so renaming a constant changes the text shown.
            RadioButton button = this.addOption(rgCallerStyle, style.name(), textColor);
            button.setChecked(style == SharedPrefs.prefs.getCallerStyle());
            button.setOnCheckedChangeListener((view, checked) -> {
                if (checked) {
                    SharedPrefs.prefs.setCallerStyle(style);
                }
            });
        }

        // Progress is hundredths above 0.5: pitch 0..100 is 0.5 to 1.5, speech rate 0..150 is
        // 0.5 to 2.0.
        SeekBar sbPitch = this.findViewById(R.id.sb_pitch);
        sbPitch.setMax(100);
        // Math.round keeps a stored pitch of 1.2 at progress 70: the float difference times 100
        // comes out just under 70. A stored value outside the range is clamped by the SeekBar.
        sbPitch.setProgress(Math.round((SharedPrefs.prefs.getCallerPitch() - 0.5f) * 100));
        sbPitch.setOnSeekBarChangeListener(new ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Writes on every step of a drag, not only on release, e.g. progress 30 stores
                // 0.8.
                SharedPrefs.prefs.setCallerPitch(0.5f + progress / 100f);
            }
        });
        SeekBar sbSpeechRate = this.findViewById(R.id.sb_speech_rate);
        // A max of 150 makes the top rate 0.5 + 1.5 = 2.0.
        sbSpeechRate.setMax(150);
        sbSpeechRate.setProgress(Math.round((SharedPrefs.prefs.getCallerSpeechRate() - 0.5f) * 100));
        sbSpeechRate.setOnSeekBarChangeListener(new ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                SharedPrefs.prefs.setCallerSpeechRate(0.5f + progress / 100f);
            }
        });

        ViewGroup main = this.findViewById(R.id.ll_audio_main);
        main.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        ViewGroup content = this.findViewById(R.id.ll_audio_content);
        // Only direct children are colored: TextViews get the text color, and SeekBars get it on
        // both track and thumb through SRC_ATOP, which keeps each drawable's shape. RadioGroups
        // are skipped because addOption already colored their buttons.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            } else if (child instanceof SeekBar) {
                ((SeekBar) child).getProgressDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                ((SeekBar) child).getThumb().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        IntentHelper.Companion.setStatusBarColor(this, AppGlobals.Companion.getColorConstants().getBackgroundColor());
    }

    /**
     * Buttons are added in enum order, so the list follows the enum declarations. The tint list
     * gives the circle the same color as the text.
     */
    private RadioButton addOption(RadioGroup group, String text, int textColor) {
        RadioButton button = new RadioButton(this);
        button.setText(text);
        button.setTextColor(textColor);
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(textColor));
        group.addView(button);
        return button;
    }

    /**
     * Leaves onProgressChanged as the only method each bar's listener must write.
     */
    private abstract static class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    }
}

/*
 * Extends BaseActivty with the generated wiring that its annotations rely on. onCreate installs
 * this activity's view notifier while init_ injects the string resources and the VoiceConfig bean,
 * all before the base onCreate runs. Each setContentView variant notifies the listener, so
 * onViewChanged looks up every annotated view after a layout is set. The @UiThread overrides post
 * the base method to a main-looper handler, and the @Background overrides wrap the base method in
 * BackgroundExecutor tasks whose ids match the ones the base class cancels. IntentBuilder_ builds
 * intents to start this activity, from a Context or a support Fragment.
 */
package com.calvevik.tinyruuz;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevik.ui.MyEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseActivty_ extends BaseActivty
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in while init_ registers this activity as a listener, then the
        // previous one is restored so nesting during creation is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so the string fields and voiceConfig are
        // already set if the base class uses them during creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        lang_to_region = resources_.getString(R.string.lang_to_region);
        lang_from_region = resources_.getString(R.string.lang_from_region);
        langTo = resources_.getString(R.string.lang_to);
        ADMOB_BANNER_KEY = resources_.getString(R.string.admob_banner_key);
        langFrom = resources_.getString(R.string.lang_from);
        voiceConfig = VoiceConfig_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // View fields stay null until a layout is set; this call is what fills them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BaseActivty_.IntentBuilder_ intent(Context context) {
        return new BaseActivty_.IntentBuilder_(context);
    }

    public static BaseActivty_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BaseActivty_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each annotated view is looked up by its id; a layout without one of these ids leaves
        // that field null.
        btnSwitch = ((ImageButton) hasViews.findViewById(R.id.btnSwitch));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        btnSearch = ((ImageButton) hasViews.findViewById(R.id.btnSearch));
        btnPlayFrom = ((ImageButton) hasViews.findViewById(R.id.btnPlayFrom));
        tvResultMore = ((TextView) hasViews.findViewById(R.id.tvResultMore));
        btnClear = ((ImageButton) hasViews.findViewById(R.id.btnClear));
        btnVoiceInput = ((ImageButton) hasViews.findViewById(R.id.btnVoiceInput));
        tvPhonetic = ((TextView) hasViews.findViewById(R.id.tvPhonetic));
        btnRate = ((ImageButton) hasViews.findViewById(R.id.btnRate));
        btnKeyboard = ((ImageButton) hasViews.findViewById(R.id.btnKeyboard));
        btnPlayTo = ((ImageButton) hasViews.findViewById(R.id.btnPlayTo));
        btnPaste = ((ImageButton) hasViews.findViewById(R.id.btnPaste));
        edtFrom = ((MyEditText) hasViews.findViewById(R.id.edtFrom));
        tvResult = ((TextView) hasViews.findViewById(R.id.tvResult));
        tvLangFromLabel = ((TextView) hasViews.findViewById(R.id.tvLangFromLabel));
        adLayout = ((RelativeLayout) hasViews.findViewById(R.id.adLayout));
        btnHistory = ((ImageButton) hasViews.findViewById(R.id.btnHistory));
        tvLangToLabel = ((TextView) hasViews.findViewById(R.id.tvLangToLabel));
    }

    @Override
    public void translateComplete(final String result) {
        // The post is made even when called on the main thread, so the base method always runs
        // later, never inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BaseActivty_.super.translateComplete(result);
            }
        });
    }

    @Override
    public void playComplete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BaseActivty_.super.playComplete();
            }
        });
    }

    @Override
    public void playBackGround(final String url, final String lang) {
        // The task has id "play", no delay and serial key "play", so play tasks run one at a time
        // and cancelAll("play", ...) in play() can reach them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("play", 0, "play") {


            @Override
            public void execute() {
                try {
                    BaseActivty_.super.playBackGround(url, lang);
                } catch (Throwable e) {
                    // Anything thrown out of the base method goes to the default
                    // uncaught-exception handler instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void translateBackground(final String text) {
        // The id matches the one translate() and onActivityResult cancel. The serial key is empty,
        // unlike play's "play" key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("translate_google", 0, "") {


            @Override
            public void execute() {
                try {
                    BaseActivty_.super.translateBackground(text);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BaseActivty_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; decides where startForResult sends the request.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BaseActivty_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BaseActivty_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the fragment starts the activity, so the result comes
            // back to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}

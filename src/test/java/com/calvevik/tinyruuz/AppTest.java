package com.calvevik.tinyruuz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calvevik.common.GoogleTranslate;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import standin.TranslationService;

/** Runs the translation stand-in for the app's tests and drives the main screen as a user. */
public abstract class AppTest {

	static TranslationService service;

	@BeforeClass
	public static void startTranslationService() throws IOException {
		service = TranslationService.start();
		System.setProperty(GoogleTranslate.URL_PROPERTY, service.url());
	}

	@AfterClass
	public static void stopTranslationService() {
		service.stop();
	}

	static MainActivity_ start() {
		MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// the user's tap into the field
		shadowOf(activity).setCurrentFocus(activity.edtFrom);
		return activity;
	}

	/** Lets the main thread run until done holds (background work runs on real threads). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	static void translate(MainActivity_ activity, String text) throws InterruptedException {
		activity.edtFrom.setText(text);
		activity.btnSearch.performClick();
		waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
	}
}

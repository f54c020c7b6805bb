/*
 * Tests of start-up. The launcher intent must resolve to MainActivity, and its splash view must
 * start the home screen only once its animation has run out, which the test drives by advancing
 * the main looper's clock and redrawing the view. A second test checks that each home button
 * starts its matching book list.
 */
package com.lantevo.precantique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lantevo.precantique.pre_cantique.CroisSeulementActivity;
import com.lantevo.precantique.pre_cantique.MainActivity;
import com.lantevo.precantique.pre_cantique.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash opens the home screen, whose buttons open the three books' lists. */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

    /** Draws the view as the window would at the current clock time. */
    static void dessiner(View vue) throws Exception {
        // The drawing time lives in the View's private attach info. The view must already be
        // attached to a window, otherwise mAttachInfo is null and the next step throws.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(vue);
        Field temps = info.getClass().getDeclaredField("mDrawingTime");
        temps.setAccessible(true);
        // Stamping the paused Robolectric clock as the drawing time makes the animation compute
        // its progress from the time the test has advanced.
        temps.setLong(info, SystemClock.uptimeMillis());
        // The bitmap's size is arbitrary; only the draw call matters, since it is what moves the
        // animation forward.
        vue.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void leLanceurOuvreLAccueilQuandLAnimationSeTermine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent lanceur = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), lanceur.getComponent().getClassName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, lanceur).setup().get();
        View vue = splash.findViewById(R.id.splash);

        dessiner(vue);
        // After 2000 ms the animation is still running, so the draw below must not yet have
        // started any screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        dessiner(vue);
        Ecrans.attendre();
        assertNull(Ecrans.ouvert(splash));

        // With another 2100 ms, 4100 ms in all, the animation has ended and the redraws let the
        // splash act on that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        dessiner(vue);
        dessiner(vue);
        Ecrans.attendre();
        assertEquals(AccueilActivity.class.getName(), Ecrans.ouvert(splash));
        // getNextStartedActivity consumes each intent it returns, so a null here means the home
        // screen was started exactly once.
        assertNull(Ecrans.ouvert(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lesBoutonsDeLAccueilOuvrentLesTroisRecueils() {
        AccueilActivity accueil = Robolectric.setupActivity(AccueilActivity.class);
        int[] boutons = {R.id.btnCroisSeulement, R.id.btnHosanna, R.id.btnAutresCantiques};
        Class<?>[] listes = {CroisSeulementActivity.class, HosannaActivity.class, AutreCantiqueActivity.class};
        // Each click is checked before the next, and reading the started intent consumes it, so
        // every check sees only its own button's screen.
        for (int i = 0; i < boutons.length; i++) {
            accueil.findViewById(boutons[i]).performClick();
            assertEquals(listes[i].getName(), Ecrans.ouvert(accueil));
        }
    }
}

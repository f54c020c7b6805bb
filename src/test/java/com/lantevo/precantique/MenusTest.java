/*
 * Tests of every screen's options menu against the ten known entries. For each entry they check
 * whether it is present and, if so, which screen choosing it starts and whether the current screen
 * finishes. A final test checks that the about page shows the app's name and its text.
 */
package com.lantevo.precantique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevo.precantique.pre_cantique.CroisSeulementActivity;
import com.lantevo.precantique.pre_cantique.MainActivity;
import com.lantevo.precantique.pre_cantique.R;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page, and the options menu of every screen. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Every id listed here that a test does not name must be absent from that screen's menu.
     */
    private static final int[] ENTREES = {R.id.action_search, R.id.action_search_all,
            R.id.action_trouver_cantique, R.id.action_repertoire, R.id.action_vider, R.id.action_grand,
            R.id.action_petit, R.id.accueil, R.id.action_apropos, R.id.action_quitter};

    /**
     * The screen's menu holds just the given entries; each leads to the screen given beside it and
     * finishes this one, or, where none is given, opens no screen and leaves this one open.
     */
    private void verifier(Supplier<Activity> ecran, Object... entreesEtCibles) {
        // The arguments are read in pairs of menu id and target class. A null class means the
        // entry is present but starts no screen.
        Map<Integer, Class<?>> attendu = new HashMap<>();
        for (int i = 0; i < entreesEtCibles.length; i += 2) {
            attendu.put((Integer) entreesEtCibles[i], (Class<?>) entreesEtCibles[i + 1]);
        }
        for (int id : ENTREES) {
            // A fresh screen is built for each entry, because choosing an entry may finish the
            // screen and reading the started intent consumes it.
            Activity activity = ecran.get();
            // A label for failure messages, such as "AccueilActivity action_vider".
            String nom = activity.getClass().getSimpleName() + " " + activity.getResources().getResourceEntryName(id);
            assertEquals(nom, attendu.containsKey(id), Ecrans.menu(activity).findItem(id) != null);
            if (attendu.containsKey(id)) {
                Ecrans.menu(activity).performIdentifierAction(id, 0);
                Ecrans.attendre();
                Class<?> cible = attendu.get(id);
                assertEquals(nom, cible == null ? null : cible.getName(), Ecrans.ouvert(activity));
                // A screen finishes exactly when its entry starts another screen; an entry without
                // a target must leave it open.
                assertEquals(nom, cible != null, activity.isFinishing());
            }
        }
    }

    /** The entries that the home screen, the about page and the three books' lists keep. */
    private void verifierEcranSansRecherche(Class<? extends Activity> classe) {
        // These five screens keep the same six entries and lack the book search, the clear entry
        // and the two text-size entries.
        verifier(() -> Robolectric.setupActivity(classe),
                R.id.action_search_all, RechercheActivity.class,
                R.id.action_trouver_cantique, RechercheActivity.class,
                R.id.action_repertoire, FavorisActivity.class,
                R.id.accueil, AccueilActivity.class,
                R.id.action_apropos, AproposActivity.class,
                R.id.action_quitter, MainActivity.class);
    }

    @Test
    public void lesMenusDeLAccueilDeAProposEtDesRecueils() {
        verifierEcranSansRecherche(AccueilActivity.class);
        verifierEcranSansRecherche(AproposActivity.class);
        verifierEcranSansRecherche(CroisSeulementActivity.class);
        verifierEcranSansRecherche(HosannaActivity.class);
        verifierEcranSansRecherche(AutreCantiqueActivity.class);
    }

    @Test
    public void leMenuDeLaRecherche() {
        // On the search screen, the entry that finds a song starts nothing, since that screen is
        // already the search, and the all-books search entry is absent.
        verifier(() -> Robolectric.setupActivity(RechercheActivity.class),
                R.id.action_trouver_cantique, null,
                R.id.action_repertoire, FavorisActivity.class,
                R.id.accueil, AccueilActivity.class,
                R.id.action_apropos, AproposActivity.class,
                R.id.action_quitter, MainActivity.class);
    }

    @Test
    public void leMenuDUnCantique() {
        // A song's menu leads its search entry back to its own book's list, and has no home entry.
        verifier(() -> CantiqueTest.ouvrir("2", "Autres Cantiques"),
                R.id.action_search, AutreCantiqueActivity.class,
                R.id.action_search_all, RechercheActivity.class,
                R.id.action_trouver_cantique, RechercheActivity.class,
                R.id.action_repertoire, FavorisActivity.class,
                R.id.action_apropos, AproposActivity.class,
                R.id.action_quitter, MainActivity.class);
    }

    @Test
    public void leMenuDuRepertoire() {
        // The répertoire keeps its own entry and the clear entry, and neither starts a screen:
        // clearing first asks for confirmation in a dialog.
        verifier(() -> FavorisTest.ouvrir("cs1"),
                R.id.action_search_all, RechercheActivity.class,
                R.id.action_trouver_cantique, RechercheActivity.class,
                R.id.action_repertoire, null,
                R.id.action_vider, null,
                R.id.accueil, AccueilActivity.class,
                R.id.action_apropos, AproposActivity.class,
                R.id.action_quitter, MainActivity.class);
    }

    @Test
    public void laPageAProposSAffiche() {
        AproposActivity apropos = Robolectric.setupActivity(AproposActivity.class);
        // The first child of the about page's content holds the app's name, and the second the
        // about text from R.string.apropos.
        ViewGroup page = (ViewGroup) shadowOf(apropos).getContentView();
        assertEquals("Pré-Cantique", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(apropos.getString(R.string.apropos), ((TextView) page.getChildAt(1)).getText().toString());
        assertTrue(page.getChildAt(1).isShown());
    }
}

/*
 * Tests of the three book lists, run through one shared check per book, and of the all-books
 * search screen. Both kinds of screen are checked for their rows, for filtering, for the extras a
 * tapped row sends, and for the long press that adds a song to the répertoire preference, which
 * FavorisTest also reads.
 */
package com.lantevo.precantique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lantevo.precantique.pre_cantique.CroisSeulementActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The three books' lists and the search of all books. */
@RunWith(RobolectricTestRunner.class)
public class ListesTest {

    static String repertoire() {
        // Null when no song has been added during the current test.
        return FavorisTest.preferences().getString("cantique", null);
    }

    /**
     * Lists the book, searches it by part of a title and by number, taps its first song and
     * adds that song to the répertoire.
     */
    private void verifierLivre(Class<? extends Activity> classe, String livre, String titreCherche,
                               String... chants) {
        Activity liste = Robolectric.setupActivity(classe);
        List<String> tous = Arrays.asList(chants);
        assertEquals(tous, Ecrans.lignes(liste));

        // The query is sent in capitals to show that matching ignores case; the second song is
        // expected to be the only match.
        Ecrans.chercher(liste, titreCherche.toUpperCase());
        assertEquals(Collections.singletonList(chants[1]), Ecrans.lignes(liste));
        String dernier = chants[chants.length - 1];
        // The digits before the first '.' search by number. For Crois Seulement "226" must match
        // the last row alone.
        Ecrans.chercher(liste, dernier.substring(0, dernier.indexOf('.')));
        assertEquals(Collections.singletonList(dernier), Ecrans.lignes(liste));
        // An empty query brings every row back.
        Ecrans.chercher(liste, "");
        assertEquals(tous, Ecrans.lignes(liste));

        Intent cantique = Ecrans.toucher(liste, 0);
        assertEquals(CantiqueActivity.class.getName(), cantique.getComponent().getClassName());
        // The tapped first row sends its number and the book's full name as the song screen's
        // extras.
        assertEquals("1", cantique.getStringExtra("titre"));
        assertEquals(livre, cantique.getStringExtra("livre"));

        assertEquals("Ajouter au répertoire", Ecrans.appuyerLonguement(liste, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" a été ajouté au répertoire"));
    }

    @Test
    public void chaqueRecueilListeChercheOuvreEtAjouteSesCantiques() {
        verifierLivre(CroisSeulementActivity.class, "Crois Seulement", "route",
                "1. Au matin je chante", "2. La route est longue", "12. Lumière du soir", "226. Le dernier chant");
        verifierLivre(HosannaActivity.class, "Hosanna", "colline",
                "1. Hosanna de la joie", "2. Le vent sur la colline", "248. Au revoir, amis");
        verifierLivre(AutreCantiqueActivity.class, "Autres Cantiques", "pain",
                "1. Source de paix", "2. Le pain partagé", "214. Merci pour ce jour");
        // Each addition appends its code after a comma, in the order of the adds: book code "cs",
        // "hs" or "ac", then the song number.
        assertEquals("cs1,hs1,ac1", repertoire());
    }

    @Test
    public void laRechercheCouvreTousLesRecueils() {
        RechercheActivity recherche = Robolectric.setupActivity(RechercheActivity.class);
        // Ten rows are the four, three and three songs of the three books together.
        assertEquals(10, Ecrans.lignes(recherche).size());

        // The mixed-case "aU" matches only the two titles beginning "Au", one from Crois Seulement
        // and one from Hosanna.
        Ecrans.chercher(recherche, "aU");
        assertEquals(Arrays.asList("1. Au matin je chante", "248. Au revoir, amis"), Ecrans.lignes(recherche));
        Intent cantique = Ecrans.toucher(recherche, 1);
        assertEquals("248", cantique.getStringExtra("titre"));
        assertEquals("Hosanna", cantique.getStringExtra("livre"));

        assertEquals("Ajouter au répertoire", Ecrans.appuyerLonguement(recherche, 1));
        // The répertoire starts empty in this test, so the single addition stores just "hs248".
        assertEquals("hs248", repertoire());
    }
}

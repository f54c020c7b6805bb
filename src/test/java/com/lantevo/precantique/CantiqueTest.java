/*
 * Robolectric tests of the song screen, started with the "titre" (song number) and "livre" (book
 * name) extras that the lists send. They check the title line, the scale and the chorus label, and
 * that the same number shows a different song in each book. They also check that the arrows wrap
 * at a book's ends and that the menu's search returns to that book's list.
 */
package com.lantevo.precantique;

import static com.lantevo.precantique.Ecrans.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lantevo.precantique.pre_cantique.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A song's screen, opened as the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class CantiqueTest {

    static CantiqueActivity ouvrir(String numero, String livre) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CantiqueActivity.class)
                .putExtra("titre", numero).putExtra("livre", livre);
        // setup() runs the full create, start and resume sequence, so the views and the options
        // menu exist before a test reads them. MenusTest reuses this method.
        return Robolectric.buildActivity(CantiqueActivity.class, intent).setup().get();
    }

    @Test
    public void unCantiqueMontreSonTitreSaGammeEtSonChoeur() {
        CantiqueActivity cantique = ouvrir("1", "Crois Seulement");
        // The title line is "N°" plus the number, ". " and the title. For example, number 1 of
        // Crois Seulement gives "N°1. Au matin je chante".
        assertEquals("N°1. Au matin je chante", texte(cantique, R.id.text1));
        assertEquals("Gamme : SOL - G", texte(cantique, R.id.lblGamme));
        assertTrue(texte(cantique, R.id.lblCouplet).contains("_  Chœur :  _\nChantons ensemble"));
        assertEquals("Crois Seulement", cantique.getTitle());
    }

    @Test
    public void leMemeNumeroMontreLeCantiqueDuRecueilDemande() {
        CantiqueActivity cantique = ouvrir("1", "Hosanna");
        assertEquals("N°1. Hosanna de la joie", texte(cantique, R.id.text1));
        assertEquals("Gamme : FA - F", texte(cantique, R.id.lblGamme));
    }

    @Test
    public void uneGammeInconnueSAfficheEnEtoile() {
        // Song 12 carries a scale the screen cannot name, so the label shows "*" instead.
        assertEquals("Gamme : *", texte(ouvrir("12", "Crois Seulement"), R.id.lblGamme));
    }

    @Test
    public void lesFlechesPassentAuVoisinEtBouclentAuxBoutsDuRecueil() {
        CantiqueActivity premier = ouvrir("1", "Crois Seulement");
        premier.findViewById(R.id.imgGauche).performClick();
        // The left arrow on the first song finishes this screen and starts the book's last song,
        // 226, rather than stopping.
        assertTrue(premier.isFinishing());
        CantiqueActivity dernier = Ecrans.suivant(premier, CantiqueActivity.class);
        assertEquals("N°226. Le dernier chant", texte(dernier, R.id.text1));

        // The right arrow wraps the other way: Hosanna's last song, 248, leads to 1, while in an
        // ordinary position 1 simply leads to 2.
        CantiqueActivity hosanna = ouvrir("248", "Hosanna");
        hosanna.findViewById(R.id.imgDroite).performClick();
        assertEquals("N°1. Hosanna de la joie", texte(Ecrans.suivant(hosanna, CantiqueActivity.class), R.id.text1));
        CantiqueActivity autre = ouvrir("1", "Autres Cantiques");
        autre.findViewById(R.id.imgDroite).performClick();
        assertEquals("N°2. Le pain partagé", texte(Ecrans.suivant(autre, CantiqueActivity.class), R.id.text1));
    }

    @Test
    public void laRechercheDuMenuRevientALaListeDuRecueil() {
        CantiqueActivity cantique = ouvrir("248", "Hosanna");
        // On a song, the search entry leads back to that book's list (Hosanna here), not to the
        // all-books search.
        Ecrans.choisir(cantique, R.id.action_search);
        assertEquals(HosannaActivity.class.getName(), Ecrans.ouvert(cantique));
        assertTrue(cantique.isFinishing());
    }
}

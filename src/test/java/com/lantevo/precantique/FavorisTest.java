/*
 * Tests of the répertoire screen. It reads the "cantique" default preference, a comma-separated
 * list of codes such as "cs1" or "hs248", in which the letters name the book and the digits the
 * song. The tests cover listing, searching and opening saved songs, removing an entry, and
 * clearing the whole list after a confirmation. ouvrir stores the preference before it creates the
 * screen, because the screen reads the preference when it is created.
 */
package com.lantevo.precantique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantevo.precantique.pre_cantique.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The répertoire, the songs saved in the "cantique" preference. */
@RunWith(RobolectricTestRunner.class)
public class FavorisTest {

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static FavorisActivity ouvrir(String cantique) {
        // commit() writes synchronously, so the value is stored before onCreate reads it; apply()
        // would not guarantee that.
        preferences().edit().putString("cantique", cantique).commit();
        return Robolectric.setupActivity(FavorisActivity.class);
    }

    @Test
    public void leRepertoireListeChercheEtOuvreLesCantiquesEnregistres() {
        FavorisActivity favoris = ouvrir("hs248,cs1");
        // The rows do not follow the stored order: "hs248,cs1" shows cs1 first. Each row reads
        // number, title, scale in brackets, then the book code, with "hs" shown as "hos".
        assertEquals(Arrays.asList("1. Au matin je chante (SOL - G)  -  cs",
                "248. Au revoir, amis (SIb - Bb)  -  hos"), Ecrans.lignes(favoris));

        // An all-capitals query still finds "Au revoir, amis", so the search ignores case.
        Ecrans.chercher(favoris, "REVOIR");
        assertEquals(Collections.singletonList("248. Au revoir, amis (SIb - Bb)  -  hos"), Ecrans.lignes(favoris));
        // Position 0 counts in the filtered rows, so the tap opens 248 of Hosanna, the book name
        // being derived from the "hs" code.
        Intent cantique = Ecrans.toucher(favoris, 0);
        assertEquals(CantiqueActivity.class.getName(), cantique.getComponent().getClassName());
        assertEquals("248", cantique.getStringExtra("titre"));
        assertEquals("Hosanna", cantique.getStringExtra("livre"));
    }

    @Test
    public void supprimerRetireToutesLesCopiesDeLEntree() {
        FavorisActivity favoris = ouvrir("hs248,cs1,hs248");
        // Position 1 is one of the two hs248 copies. Removing it drops both copies and leaves
        // "cs1", and the screen then restarts itself, as the suivant call below shows.
        assertEquals("Supprimer de la liste", Ecrans.appuyerLonguement(favoris, 1));
        assertEquals("cs1", preferences().getString("cantique", null));
        assertEquals(Collections.singletonList("1. Au matin je chante (SOL - G)  -  cs"),
                Ecrans.lignes(Ecrans.suivant(favoris, FavorisActivity.class)));
    }

    @Test
    public void viderDemandeConfirmationPuisLeRepertoireVideLeDit() {
        FavorisActivity favoris = ouvrir("ac2");
        Ecrans.choisir(favoris, R.id.action_vider);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Voulez-vous vraiment vider le répertoire ?",
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        Button non = question.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Non", non.getText().toString());
        // "Non" only shows a toast and leaves the stored list as it was.
        non.performClick();
        Ecrans.attendre();
        assertEquals("Action annulée", ShadowToast.getTextOfLatestToast());
        assertEquals("ac2", preferences().getString("cantique", null));

        Ecrans.choisir(favoris, R.id.action_vider);
        Button oui = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Oui", oui.getText().toString());
        oui.performClick();
        Ecrans.attendre();
        // "Oui" stores an empty string, not null, and reopens the répertoire. The empty screen
        // then shows its label, hides the search field and drops the clear entry from its menu.
        assertEquals("", preferences().getString("cantique", null));
        FavorisActivity vide = Ecrans.suivant(favoris, FavorisActivity.class);
        assertEquals(View.VISIBLE, vide.findViewById(R.id.lblRepertoire).getVisibility());
        assertEquals(View.INVISIBLE, vide.findViewById(R.id.txtRechercheBis).getVisibility());
        assertNull(Ecrans.menu(vide).findItem(R.id.action_vider));
    }
}

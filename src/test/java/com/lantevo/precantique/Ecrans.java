package com.lantevo.precantique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.precantique.pre_cantique.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user's hand and eye do on a screen: its menu, its list, its search field. */
final class Ecrans {

    static void attendre() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options menu of the screen's action bar, as the screen built it. */
    static Menu menu(Activity activity) {
        attendre();
        return chercherMenu(activity.getWindow().getDecorView());
    }

    private static Menu chercherMenu(View vue) {
        if (vue instanceof ActionMenuView) {
            return ((ActionMenuView) vue).getMenu();
        }
        for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++) {
            Menu menu = chercherMenu(((ViewGroup) vue).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    /** Chooses an entry of the screen's options menu, which must hold it. */
    static void choisir(Activity activity, int id) {
        assertTrue(menu(activity).performIdentifierAction(id, 0));
        attendre();
    }

    /** The class name of the screen that the activity opened last, or null if none. */
    static String ouvert(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens the screen that the activity started last, as the system does. */
    static <T extends Activity> T suivant(Activity activity, Class<T> classe) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    static String texte(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of the screen's list as they show: number, title and, where there is one, text2. */
    static List<String> lignes(Activity activity) {
        ListView liste = activity.findViewById(R.id.listMenu);
        List<String> lignes = new ArrayList<>();
        for (int i = 0; i < liste.getCount(); i++) {
            View ligne = liste.getAdapter().getView(i, null, liste);
            String texte = ((TextView) ligne.findViewById(R.id.txtNumero)).getText() + " "
                    + ((TextView) ligne.findViewById(R.id.text1)).getText();
            TextView detail = ligne.findViewById(R.id.text2);
            lignes.add(detail == null ? texte : texte + " " + detail.getText());
        }
        return lignes;
    }

    static void chercher(Activity activity, String texte) {
        ((SearchView) activity.findViewById(R.id.txtRechercheBis)).setQuery(texte, false);
    }

    /** Taps a row of the screen's list and returns the intent that it started. */
    static Intent toucher(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.listMenu)).performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses a row of the list long, chooses the context menu's only entry and returns its title. */
    static String appuyerLonguement(Activity activity, int position) {
        ListView liste = activity.findViewById(R.id.listMenu);
        attendre();
        assertTrue(liste.showContextMenuForChild(liste.getChildAt(position)));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        String entree = ((MenuItem) menu.getListView().getItemAtPosition(0)).getTitle().toString();
        menu.getListView().performItemClick(null, 0, 0);
        attendre();
        return entree;
    }

    private Ecrans() {
    }
}

package com.lantevo.precantique;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lantevo.precantique.pre_cantique.CroisSeulementActivity;
import com.lantevo.precantique.pre_cantique.MainActivity;
import com.lantevo.precantique.pre_cantique.R;

/**
 * Home screen, opened by the splash screen and by every menu's "Accueil": one button per book
 * opens that book's list.
 */
public class AccueilActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accueil);
    }

    /**
     * Called by the three buttons of the layout (android:onClick). The home screen stays beneath
     * the list it opens.
     */
    public void ouvrirLivre(View bouton) {
        Class<?> liste = CroisSeulementActivity.class;
        if (bouton.getId() == R.id.btnHosanna) {
            liste = HosannaActivity.class;
        } else if (bouton.getId() == R.id.btnAutresCantiques) {
            liste = AutreCantiqueActivity.class;
        }
        startActivity(new Intent(this, liste));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu, less the entries that do nothing here, as on the about screen.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.removeItem(R.id.action_search);
        menu.removeItem(R.id.action_vider);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each entry opens its screen and finishes this one.
        int id = item.getItemId();
        Class<?> ecran;
        if (id == R.id.action_apropos) {
            ecran = AproposActivity.class;
        } else if (id == R.id.accueil) {
            ecran = AccueilActivity.class;
        } else if (id == R.id.action_search_all || id == R.id.action_trouver_cantique) {
            ecran = RechercheActivity.class;
        } else if (id == R.id.action_repertoire) {
            ecran = FavorisActivity.class;
        } else if (id == R.id.action_quitter) {
            ecran = MainActivity.class;
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, ecran));
        finish();
        return true;
    }
}

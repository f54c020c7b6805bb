/*
 * Lists the songs whose livre attribute is "ac" from the raw all.xml resource, filters them as the
 * user types, opens a tapped song in CantiqueActivity and lets a long press add it to a saved
 * répertoire. remplirListe reparses the whole file into repertoire on each call, builds the row
 * maps, and then re-binds the adapter and listeners. The static selection fields carry the pressed
 * row from the click listeners to the context-menu handlers, so a long press has to set them
 * before onCreateContextMenu reads them. The répertoire is kept in the default SharedPreferences
 * as one comma-separated string under the key "cantique".
 */
package com.lantevo.precantique;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevo.precantique.pre_cantique.MainActivity;
import com.lantevo.precantique.pre_cantique.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AutreCantiqueActivity extends AppCompatActivity {

    ListView listMenu=null;
    TextView lblMessage=null;
    EditText txtRecherche=null;

    /**
     * Holds one row per cantique element, with the columns numero, titre, gamme and livre in that
     * order; it starts with zero rows, so the list is empty if the first parse fails.
     */
    String[][] repertoire = new String[0][4];
    /**
     * Item ids given to menu.add and matched against in onContextItemSelected.
     */
    final static private int AJOUTER_AU_FAVORIS = 1000;
    final static private int SUPPRIMER_DE_FAVORIS = 1001;

    /**
     * These are static, so they outlive this activity instance; the number keeps the trailing dot
     * added for display, e.g. "12.", and readers strip that last character.
     */
    public static String selectionNumero="";
    public static String selectionTitre="";
    public static String selectionLivre="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autre_cantique);

        setTitle("Autres Cantiques");

        // An empty criterion shows every "ac" song before any query has been typed.
        remplirListe("");

        final SearchView recherche = (SearchView) findViewById(R.id.txtRechercheBis);
        // Both callbacks rebuild the list, so filtering follows each keystroke; returning false
        // from onQueryTextSubmit leaves the SearchView's default submit handling in place.
        recherche.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                remplirListe(query);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                remplirListe(newText);
                return false;
            }
        });

    }

    /**
     * Reparses all.xml on each call and rebuilds the visible rows for the given criterion; the
     * click listeners capture this call's donnee, so the positions they receive index into these
     * rows.
     */
    public void remplirListe(String critere) {
        //Fichier des cantiques
        InputStream inputStream = getResources().openRawResource(R.raw.all);


        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(inputStream, null);

            NodeList nodes = doc.getElementsByTagName("cantique");
            // Replaced as a whole, so rows from an earlier call never mix with the new parse.
            repertoire=new String[nodes.getLength()][4];

            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);

                String titreChant = element.getAttribute("titre");
                String gamme = element.getAttribute("gamme");
                String numero = element.getAttribute("numero");
                String livre = element.getAttribute("livre");
                repertoire[i][0] = numero;
                repertoire[i][1] = titreChant;
                repertoire[i][2] = gamme;
                repertoire[i][3] = livre;
            }
            // Parse failures are reported only by a toast or a stack trace; if the parse throws,
            // repertoire keeps whatever the last successful call left in it.
            inputStream.close();
        } catch (FileNotFoundException ex) {
            Toast.makeText(this, "FileNotFoundException", Toast.LENGTH_LONG).show();
        } catch (IOException ex) {
            Toast.makeText(this, "FileNotFoundException", Toast.LENGTH_LONG).show();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        //Affichage de la liste

        listMenu = (ListView) findViewById(R.id.listMenu);
        final List<HashMap<String, String>> donnee = new ArrayList<HashMap<String, String>>();

        int pNumero = 0;
        // Both branches build the same row map; the filtered branch adds only the text match,
        // which is checked before the book test.
        if(critere.equals(""))
        {
            for (pNumero = 0; pNumero < repertoire.length; pNumero++) {
                HashMap<String, String> element = new HashMap<String, String>();
                element.put("txtNumero", repertoire[pNumero][0] + ".");
                element.put("text1", repertoire[pNumero][1]);
                element.put("text2", "(" + repertoire[pNumero][2] + ")");
                element.put("txtLivre", repertoire[pNumero][3]);

                String livre = repertoire[pNumero][3];

                // Only songs of book "ac" reach the list, whatever all.xml holds for the other
                // books.
                if(livre.equals("ac"))
                {
                    donnee.add(element);
                }
            }
        }
        else
        {
            for (pNumero = 0; pNumero < repertoire.length; pNumero++) {
                HashMap<String, String> element = new HashMap<String, String>();
                element.put("txtNumero", repertoire[pNumero][0] + ".");
                element.put("text1", repertoire[pNumero][1]);
                element.put("text2", "(" + repertoire[pNumero][2] + ")");
                element.put("txtLivre", repertoire[pNumero][3]);

                String livre = repertoire[pNumero][3];
                // The searched text is the title, a space and the number, all lowercased, and the
                // lowercased query must appear inside it; for title "Gloire" and number "7" this
                // gives "gloire 7", which matches "ire 7" or "7" but not "7 gloire".
                String cantiqueRechercheEnMinuscules = (repertoire[pNumero][1]).concat(" "+repertoire[pNumero][0]).toLowerCase();

                if(cantiqueRechercheEnMinuscules.contains(critere.toLowerCase()))
                {
                    if(livre.equals("ac"))
                    {
                        donnee.add(element);
                    }
                }
            }
        }

        // Only the number and title are bound to row views; the other map entries are there for
        // the click handlers.
        ListAdapter adapter = new SimpleAdapter(this, donnee, R.layout.simple_list_item_2,
                new String[]{"txtNumero", "text1"}, new int[]{R.id.txtNumero, R.id.text1});
        listMenu.setAdapter(adapter);

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent activity2Intent = new Intent(AutreCantiqueActivity.this, CantiqueActivity.class);

                // position indexes the filtered donnee list, not repertoire, so a row still
                // resolves to its own song while a filter is active.
                String numero = donnee.get(position).get("txtNumero");
                String titre = donnee.get(position).get("text1");
                String livre = donnee.get(position).get("txtLivre");

                selectionNumero = numero;
                selectionTitre = titre;
                selectionLivre = livre;

                // Drops the display dot, so "12." becomes "12"; the number travels in the extra
                // named titre, and the display name "Autres Cantiques" is what CantiqueActivity
                // maps back to the code "ac".
                activity2Intent.putExtra("titre", numero.substring(0,numero.length()-1));
                activity2Intent.putExtra("livre", "Autres Cantiques");
                startActivity(activity2Intent);
            }
        });

        listMenu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Sets the shared selection without opening anything; onCreateContextMenu and
                // onContextItemSelected read these fields afterwards.
                String numero = donnee.get(position).get("txtNumero");
                String titre = donnee.get(position).get("text1");
                String livre = donnee.get(position).get("txtLivre");

                selectionNumero = numero;
                selectionTitre = titre;
                selectionLivre = livre;

                //retourner "false" pour déclencher onCreateContextMenu
                return false;
            }
        });
        // Registration is repeated on every refill against the same ListView, so long presses keep
        // producing the context menu after a search.
        registerForContextMenu((ListView) findViewById(R.id.listMenu));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is built only for the list view; any other registered view gets just what the
        // superclass adds.
        switch (v.getId())
        {
            case R.id.listMenu:
                menu.setHeaderTitle(selectionNumero + " " + selectionTitre);

                menu.add(0, AJOUTER_AU_FAVORIS, 0, "Ajouter au répertoire");
                break;
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case AJOUTER_AU_FAVORIS:
                Context context = getApplicationContext();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String cantique = prefs.getString("cantique", "");
                SharedPreferences.Editor editor = prefs.edit();

                // The répertoire uses "hs" as the Hosanna code, so a "hos" selection is rewritten
                // before it is saved.
                if(selectionLivre.equals("hos"))
                {
                    selectionLivre = "hs";
                }
                // Each entry is the book code plus the number without its dot, and entries are
                // joined by commas: saving "ac" and "12." onto "cs5" yields "cs5,ac12", while an
                // empty string starts the list with "ac12" alone. A song already saved is appended
                // again.
                if (cantique.equals(""))
                {
                    cantique = selectionLivre+selectionNumero.substring(0,selectionNumero.length()-1);
                }
                else
                {
                    cantique =  cantique + "," + selectionLivre+selectionNumero.substring(0,selectionNumero.length()-1);
                }
                editor.putString("cantique", cantique);
                // commit writes synchronously, so the value is stored before the toast appears.
                editor.commit();

                afficherToast(selectionTitre + " a été ajouté au répertoire");
                break;
            case SUPPRIMER_DE_FAVORIS:
                afficherToast("SUPPRESSION " + selectionTitre);
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // As on the other list screens, the search, clear and text-size entries are removed after
        // inflation.
        menu.removeItem(R.id.action_search);
        menu.removeItem(R.id.action_vider);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        return true;
    }

    public void afficherToast(String texte){
        Toast.makeText(this, texte, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        boolean bOK=true;
        if (id == R.id.action_apropos) {
            Intent activity2Intent = new Intent(AutreCantiqueActivity.this, AproposActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.accueil) {
            Intent activity2Intent = new Intent(AutreCantiqueActivity.this, AccueilActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_search_all) {
            Intent activity2Intent = new Intent(AutreCantiqueActivity.this, RechercheActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_search) {
            // The search entry relaunches this activity, which reloads the list with an empty
            // filter.
            Intent activity2Intent = new Intent(AutreCantiqueActivity.this, AutreCantiqueActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_trouver_cantique) {
            Intent activity2Intent = new Intent(AutreCantiqueActivity.this, RechercheActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_repertoire) {
            Intent activity2Intent = new Intent(AutreCantiqueActivity.this, FavorisActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_quitter) {
            Intent activity2Intent = new Intent(AutreCantiqueActivity.this, MainActivity.class);
            startActivity(activity2Intent);
            finish();
        }
        else{
            bOK=super.onOptionsItemSelected(item);
        }
        return bOK;
    }

}

/*
 * Lists only hymns whose book code is "cs" from the shared raw XML resource, filtered live by
 * search text. remplirListe parses every hymn into repertoire, keeps rows that are in that book
 * and match the query, binds them to the ListView, and wires tap and long-press listeners over
 * that same filtered list. A tap opens CantiqueActivity with the number and the fixed book name. A
 * long press stores the row in the static selection fields, which the context menu reads to append
 * the hymn to the comma-separated string kept in the default SharedPreferences.
 */
package com.lantevo.precantique.pre_cantique;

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

import com.lantevo.precantique.AccueilActivity;
import com.lantevo.precantique.AproposActivity;
import com.lantevo.precantique.CantiqueActivity;
import com.lantevo.precantique.FavorisActivity;
import com.lantevo.precantique.RechercheActivity;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CroisSeulementActivity extends AppCompatActivity
{
    /**
     * Item IDs for the list's context menu, compared in onContextItemSelected.
     */
    private static final int AJOUTER_AU_FAVORIS 	= 1000;
    private static final int SUPPRIMER_DE_FAVORIS = 1001;

    /**
     * Set by the list listeners and read by the context menu code. Being static, they persist
     * across instances of this activity. selectionNumero keeps its display suffix ".".
     */
    public static String selectionNumero = "";
    public static String selectionTitre = "";
    public static String selectionLivre = "";

    ListView listMenu = null;
    TextView lblMessage=null;
    EditText txtRecherche=null;
    /**
     * Rows of [numero, titre, gamme, livre] for every hymn in the resource, not just "cs". It
     * stays empty if the first parse fails.
     */
    String[][] repertoire = new String[0][4];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crois_seulement);
        setTitle("Crois Seulement");
        // Fills the list with every "cs" hymn before any search text exists.
        remplirListe("");
        SearchView recherche = (SearchView)findViewById(R.id.txtRechercheBis);
        // Each keystroke or submit re-runs the whole parse and filter. Returning false keeps the
        // SearchView's default behaviour.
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
     * Parses the whole resource on every call and filters afterwards, so repertoire always holds
     * all books. The listeners attached at the end capture this call's donnee, so positions match
     * the rows shown.
     */
    public void remplirListe(final String critere) {
        InputStream ins = getResources().openRawResource(R.raw.all);
        try
        {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(ins, null);
            NodeList nList = doc.getElementsByTagName("cantique");
            // Replaces the previous rows. If parse throws first, the old array is reused below.
            repertoire = new String[nList.getLength()][4];
            for (int temp = 0; temp < nList.getLength(); temp++)
            {
                Node nNode = nList.item(temp);
                Element element = (Element) nNode;
                // Missing attributes come back from DOM as "", so the string comparisons below
                // never see null.
                String titreChant = element.getAttribute("titre");
                String gamme = element.getAttribute("gamme");
                String numero = element.getAttribute("numero");
                String livre = element.getAttribute("livre");
                repertoire[temp][0] = numero;
                repertoire[temp][1] = titreChant;
                repertoire[temp][2] = gamme;
                repertoire[temp][3] = livre;
            }
            ins.close();
        }
        catch (FileNotFoundException e)
        {
            Toast.makeText(this,"FileNotFoundException",Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            Toast.makeText(this,"FileNotFoundException",Toast.LENGTH_LONG).show();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }

        listMenu = (ListView) findViewById(R.id.listMenu);
        final List<HashMap<String,String>> donnee = new ArrayList<HashMap<String,String>>();
        // With no criterion the only filter is the book code.
        if (critere.equals("")) {
            for (int i=0; i< repertoire.length; i++) {
                HashMap<String, String> element = new HashMap<String, String>();
                // "." is appended for display and removed again by the listeners.
                element.put("txtNumero", repertoire[i][0]+".");
                element.put("text1", repertoire[i][1]);
                element.put("text2", "("+repertoire[i][2]+")");
                element.put("txtLivre", repertoire[i][3]);
                String livre = (String)repertoire[i][3];
                if (livre.equals("cs")) {
                    donnee.add(element);
                }
            }
        }
        else {
            for (int i=0; i< repertoire.length; i++) {
                HashMap<String, String> element = new HashMap<String, String>();
                element.put("txtNumero", repertoire[i][0]+".");
                element.put("text1", repertoire[i][1]);
                element.put("text2", "("+repertoire[i][2]+")");
                element.put("txtLivre", repertoire[i][3]);
                String livre = (String)repertoire[i][3];
                // Both conditions must hold. For example, a "cs" hymn titled "Grand Dieu" numbered
                // "12" yields "grand dieu 12" and matches "dieu"; the same hymn in book "hos" is
                // skipped.
                if (repertoire[i][1].concat(" "+repertoire[i][0]).toLowerCase().contains(critere.toLowerCase())&&(livre.equals("cs")))
                    donnee.add(element);
            }
        }

        // Only number and title are bound to views. The other map entries are read by the
        // listeners.
        ListAdapter adapter = new SimpleAdapter(this, donnee,
                R.layout.simple_list_item_2,
                new String[]
                        {"txtNumero", "text1"},
                new int[]
                        {R.id.txtNumero, R.id.text1}
        );

        listMenu.setAdapter(adapter);

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CroisSeulementActivity.this,CantiqueActivity.class);
                String numero = (String)donnee.get(position).get("txtNumero");
                String titre = (String)donnee.get(position).get("text1");
                String livre = (String)donnee.get(position).get("txtLivre");
                selectionNumero = numero;
                selectionTitre = titre;
                selectionLivre = livre;
                // Strips the display dot: "7." becomes "7".
                intent.putExtra("titre",numero.substring(0,numero.length()-1));
                // The book name is fixed, since every listed row has code "cs".
                intent.putExtra("livre","Crois Seulement");
                startActivity(intent);
            }
        });

        // Saves the pressed row so the context menu can use it. Returning false lets the press go
        // on to open that menu.
        listMenu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                String numero = (String)donnee.get(position).get("txtNumero");
                String titre = (String)donnee.get(position).get("text1");
                String livre = (String)donnee.get(position).get("txtLivre");
                selectionNumero = numero;
                selectionTitre = titre;
                selectionLivre = livre;
                return false;
            }
        });

        registerForContextMenu ((ListView) findViewById(R.id.listMenu));
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        switch (v.getId())
        {
            case R.id.listMenu:
                // Built from the row recorded by the preceding long press.
                menu.setHeaderTitle(selectionNumero + " " + selectionTitre);
                menu.add(0, AJOUTER_AU_FAVORIS, 0, "Ajouter au répertoire");
                break;
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case AJOUTER_AU_FAVORIS:
                Context context = getApplicationContext();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String CANTIQUE = "cantique";
                // Favourites are one string under "cantique", entries separated by commas, each a
                // book code plus a bare number.
                String cantique = prefs.getString(CANTIQUE, "");
                SharedPreferences.Editor editor = prefs.edit();
                // Changing the static field means selectionLivre stays "hs" afterwards.
                if (selectionLivre.equals("hos"))
                    selectionLivre = "hs";
                // Example: stored "" and selected "cs" "3." gives "cs3"; a stored "hs10" then
                // gives "hs10,cs3". Repeated adds produce repeated entries.
                if (cantique.equals(""))
                    cantique = selectionLivre + selectionNumero.substring(0,selectionNumero.length()-1);
                else
                    cantique += "," + selectionLivre +selectionNumero.substring(0,selectionNumero.length()-1);
                editor.putString(CANTIQUE,cantique);
                // commit saves synchronously.
                editor.commit();
                afficherToast(selectionTitre + " a été ajouté au répertoire");
                break;
            case SUPPRIMER_DE_FAVORIS:
                afficherToast("SUPPRESSION " + selectionTitre);
                Context context2 = getApplicationContext();
                SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context2);
                String CANTIQUE2 = "cantique";
                String cantique2 = prefs2.getString(CANTIQUE2, "");
                SharedPreferences.Editor editor2 = prefs2.edit();
                if (selectionLivre.equals("hos"))
                    selectionLivre = "hs";
                cantique2 += "," + selectionLivre +selectionNumero.substring(0,selectionNumero.length()-1);
                editor2.putString(CANTIQUE2,cantique2);
                editor2.commit();
                break;
        }
        return super.onContextItemSelected(item);
    }

    public void afficherToast(String texte)
    {
        Toast.makeText(this, texte, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Starts from the shared menu and removes items that do not apply here. Search-all stays
        // available.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.removeItem(R.id.action_search);
        menu.removeItem(R.id.action_vider);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();
        // Every matched item starts its target and finishes this activity, keeping one screen on
        // the back stack.
        if (id == R.id.action_apropos)
        {
            Intent intent = new Intent(this, AproposActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.accueil)
        {
            Intent intent = new Intent(this, AccueilActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.action_search_all)
        {
            Intent intent = new Intent(this, RechercheActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.action_search)
        {
            // Restarts this same activity, which rebuilds the list with an empty query.
            Intent intent = new Intent(this, CroisSeulementActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.action_trouver_cantique)
        {
            // Opens the all-books search, the same target as action_search_all.
            Intent intent = new Intent(this, RechercheActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.action_repertoire) {
            Intent intent = new Intent(this, FavorisActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.action_quitter)
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

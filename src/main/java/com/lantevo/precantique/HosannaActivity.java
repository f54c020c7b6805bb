/*
 * Lists the hymns of the "hos" book from the raw XML resource and lets the user open one or add it
 * to the saved list kept in the shared preference "cantique". remplirListe parses the whole
 * resource into repertoire, keeps rows whose livre is "hos", optionally filtered by the search
 * text, and attaches the click handlers; it runs once in onCreate and again on every search
 * change. Clicks and long presses record the row in the static selection fields, which the context
 * menu reads to title itself and to build the code appended to the preference.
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

public class HosannaActivity extends AppCompatActivity {
    ListView listMenu=null;
    TextView lblMessage=null;
    EditText txtRecherche=null;

    /**
     * Holds every cantique element of the XML, not only Hosanna ones, as numero, titre, raw gamme
     * and livre; replaced on each remplirListe call that parses successfully.
     */
    String[][] repertoire=new String[0][4];

    private static final int AJOUTER_AU_FAVORIS = 1000;
    private static final int SUPPRIMER_DE_FAVORIS = 1001;
    /**
     * Set by item clicks and long presses; selectionNumero keeps the display dot, e.g. "40.",
     * which is removed before saving.
     */
    public static String selectionNumero="";
    public static String selectionTitre="";
    public static String selectionLivre="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosanna);
        setTitle("Hosanna");
        // The list is filled before the search listener is attached, so the screen opens with
        // every Hosanna hymn.
        remplirListe("");

        SearchView recherche= (SearchView)findViewById(R.id.txtRechercheBis);

        // Each submit or text change rebuilds the list from scratch by reparsing the resource;
        // returning false keeps the SearchView's default handling.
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

    public void afficherToast(String texte){
        Toast.makeText(this,texte,Toast.LENGTH_SHORT).show();
    }


    public void remplirListe(String critere) {

        // If parsing throws, only a toast or stack trace reports it and repertoire keeps its
        // previous rows, which the filtering below then uses.
        InputStream is= this.getResources().openRawResource(R.raw.all);

        try{
            DocumentBuilderFactory dBF=DocumentBuilderFactory.newInstance();
            DocumentBuilder db=dBF.newDocumentBuilder();
            Document doc=db.parse(is,null);

            NodeList listeNoeuds= doc.getElementsByTagName("cantique");

            repertoire=new String[listeNoeuds.getLength()][4];

            for(int i=0; i<listeNoeuds.getLength();i++){
                Element cantique1=(Element)listeNoeuds.item(i);
                String titre=cantique1.getAttribute("titre");
                String gamme=cantique1.getAttribute("gamme");
                String numero=cantique1.getAttribute("numero");
                String livre=cantique1.getAttribute("livre");
                repertoire[i][0]=numero;
                repertoire[i][1]=titre;
                repertoire[i][2]=gamme;
                repertoire[i][3]=livre;


            }
            is.close();

        } catch (java.io.FileNotFoundException e){
            Toast.makeText(this, "FileNotFoundException", Toast.LENGTH_LONG).show();
        } catch (java.io.IOException e){
            Toast.makeText(this, "FileNotFoundException", Toast.LENGTH_LONG).show();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        listMenu=(ListView)findViewById(R.id.listMenu);

        List<HashMap<String, String>> donnee = new ArrayList<HashMap<String, String>>();

        // The empty criterion keeps every row with livre "hos"; otherwise the row must also
        // contain the search text in "title number" ignoring case, e.g. "40" matches number 40 and
        // any title containing "40".
        if (critere.equals("")){
            for (int i=0; i<repertoire.length;i++){

                HashMap<String, String> element=new HashMap<String, String>();
                element.put("txtNumero",repertoire[i][0]+".");
                element.put("text1",repertoire[i][1]);
                // text2 and txtLivre are stored in each map, but the adapter below binds only
                // number and title to the row layout.
                element.put("text2","("+ repertoire[i][2]+")");
                element.put("txtLivre",repertoire[i][3]);

                String livre=repertoire[i][3];
                if(livre.equals("hos")){
                    donnee.add(element);
                }

            }
        }
        else {
            for (int i=0; i<repertoire.length;i++){

                HashMap<String, String> element=new HashMap<String, String>();
                element.put("txtNumero",repertoire[i][0]+".");
                element.put("text1",repertoire[i][1]);
                element.put("text2","("+ repertoire[i][2]+")");
                element.put("txtLivre",repertoire[i][3]);
                String livre=repertoire[i][3];
                if((repertoire[i][1].concat(" " +repertoire[i][0])).toLowerCase().contains(critere.toLowerCase()) && livre.equals("hos")){
                    donnee.add(element);
                }
            }
        }

        ListAdapter adaptateur = new SimpleAdapter(this,donnee
                , R.layout.simple_list_item_2
                , new String[]{"txtNumero","text1"}
                , new int[]{R.id.txtNumero,R.id.text1});

        listMenu.setAdapter(adaptateur);

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> listview, View viewClic, int position, long id){

                Intent intent =new Intent(HosannaActivity.this,CantiqueActivity.class);
                String numero=donnee.get(position).get("txtNumero");
                String titre=donnee.get(position).get("text1");
                String livre=donnee.get(position).get("txtLivre");
                selectionNumero=numero;
                selectionTitre=titre;
                selectionLivre=livre;


                // The trailing dot is dropped, so "40." sends "40"; the book is always sent as
                // "Hosanna" from this screen.
                intent.putExtra("titre",numero.substring(0,numero.length()-1));
                intent.putExtra("livre","Hosanna");
                startActivity(intent);

            }
        });

        // Returning false leaves the long press unconsumed so the context menu registered below
        // opens, after the selection fields are filled for its header.
        listMenu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> listview, View viewClic, int position, long id){

                String numero=donnee.get(position).get("txtNumero");
                String titre=donnee.get(position).get("text1");
                String livre=donnee.get(position).get("txtLivre");
                selectionNumero=numero;
                selectionTitre=titre;
                selectionLivre=livre;
                return false;
            }
        });


        registerForContextMenu((ListView)findViewById(R.id.listMenu));
    }

    //*********************
//*OnCreateContextMenu
//*********************
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Only the list view gets a menu, with one add item and a header joining the recorded
        // number and title.
        switch (v.getId()) {
            case R.id.listMenu:
                menu.setHeaderTitle(selectionNumero+" "+selectionTitre);
                menu.add(Menu.NONE,AJOUTER_AU_FAVORIS,Menu.NONE, "Ajouter au répertoire");
                break;
            default:
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case AJOUTER_AU_FAVORIS:

                Context context=getApplicationContext();
                SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
                String cantique=prefs.getString("cantique","");
                SharedPreferences.Editor editeur=prefs.edit();

                // The saved code is the two-character prefix plus the bare number; "hos" becomes
                // "hs" because isInFavoris reads the first two characters as the book, and the
                // static field itself keeps "hs" afterwards.
                if(selectionLivre.equals("hos")){ selectionLivre="hs"; }

                // A first entry is stored alone and later ones behind a comma, so "" becomes
                // "hs40" and "hs40" becomes "hs40,hs12"; commit writes synchronously before the
                // toast appears.
                if(cantique.equals("")){//verifier si chaine vide ou non
                    cantique=selectionLivre+selectionNumero.substring(0,selectionNumero.length()-1);
                }else{
                    cantique+=","+selectionLivre+selectionNumero.substring(0,selectionNumero.length()-1);
                }
                editeur.putString("cantique",cantique);
                editeur.commit();//modifie

                afficherToast(selectionTitre+ " a été ajouté au répertoire");

                break;

            case SUPPRIMER_DE_FAVORIS:
                afficherToast(selectionTitre+ " a été supprimé de la liste des favoris");
        }
        return super.onContextItemSelected(item);
    }

    //*************************************
//*onCreateOptionMenu()
//**************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The menu resource is shared with other screens; this screen removes four of its items
        // before the menu is shown.
        menu.removeItem(R.id.action_search);
        menu.removeItem(R.id.action_vider);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        return true;
    }



    //****************************
//*onOptionItemSelected
//****************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Every handled choice starts another activity and finishes this one; unhandled ids go to
        // the superclass.
        if (id == R.id.action_apropos){

            Intent intent =new Intent(this,AproposActivity.class);
            startActivity(intent);
            finish();

            return true;
        }else if(id == R.id.accueil){
            Intent intent =new Intent(this,AccueilActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_search_all){
            Intent intent =new Intent(this,RechercheActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_search){
            Intent intent =new Intent(this,HosannaActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_trouver_cantique){
            Intent intent =new Intent(this,RechercheActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_repertoire){
            Intent intent =new Intent(this,FavorisActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_quitter){
            Intent intent =new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

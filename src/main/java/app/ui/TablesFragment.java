package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.controller.ChampionsFragment;
import app.database.DatabaseHelper;
import app.sync.DatabaseUpdateTask;
import com.mideto.tables.database.DatabaseManager;
import com.mideto.tables.ui.BaseFragment;

/**
 * Un fragment de type {@link BaseFragment} permettant d'afficher le tableau des championnats.
 */
public class TablesFragment extends BaseFragment {

    /**
     * Only delegates to the base implementation.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    /**
     * Créer la vue des comptétitions à l'affichage
     * @param inflater de la vue
     * @param container de la vue
     * @param savedInstanceState de la vue
     * @return la racine de la vue.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //charge la base de données et ouvre la connexion
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity(), "database",  7);
        // The manager must be initialized before getInstance is called just below to hand the
        // database to the controller.
        DatabaseManager.initialize(databaseHelper);

        //Charge le controller
        controller = new ChampionsFragment(getActivity(), container, getArguments(), DatabaseManager.getInstance().getDatabase());
        // Brings the database up to the remote one off the main thread, once per new screen; what
        // it writes shows on the next screen.
        if (savedInstanceState == null) {
            new Thread(new DatabaseUpdateTask(getActivity(), new Handler(Looper.getMainLooper()),
                    DatabaseManager.getInstance().getDatabase())).start();
        }
        //delegue la gestion de la vue au controller du fragment.
        rootView = controller.getRootView();
        // Runs only after rootView has been taken from the controller.
        setupToolbar();
        return rootView;
    }

}

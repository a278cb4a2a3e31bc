package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.mideto.championsleague.R;
import com.mideto.tables.storage.repository.DataException;
import com.mideto.tables.storage.repository.MatchRepository2;
import com.mideto.tables.storage.repository.TableRowRepository;
import com.mideto.tables.storage.sqlite.DaoFactory;
import com.mideto.tables.model.Match;
import com.mideto.tables.model.Standing;
import com.mideto.tables.sync.DatabaseVersion;
import com.mideto.tables.sync.SyncTask;

import java.util.List;

/**
 * Classe permettant la mise à jour de la base de données de manière asynchrone
 * cette tâche hérite de la classe {@link SyncTask}. Elle se charge d'executer les instructions de mise à jour de de la base de données
 */
public class DatabaseUpdateTask extends SyncTask {

    /**
     * Construit une tâche de mise à jour de la base de données.
     *
     * @param context  Context de l'application
     * @param handler  Gestionnaire de callback
     * @param database Base de données à uppdate
     */
    public DatabaseUpdateTask(Context context, Handler handler, SQLiteDatabase database){
        super(context, handler, database);
    }

    /**
     * The handler gets message what 1 once the check completes, whether or not anything was newer.
     * It gets what 2 when offline or when any exception escapes, always with the Integer 1 as
     * payload.
     */
    @Override
    public void run(){

        //charge la compétition
        competition.setId(competitionId);

        //en cas de problème de connexion le handler reçoit un message d'échec
        if(!isOnline()){
            // Returns before any preference or network access.
            Message msg = handler.obtainMessage(2, 1);
            handler.sendMessage(msg);
            return;
        }

        try{

            //lit les versions locales dans les préférences partagées
            SharedPreferences pref = context.getSharedPreferences(context.getResources().getString( R.string.preferences_file), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString( R.string.preferences_file), Context.MODE_PRIVATE).edit();
            String prefKey = context.getResources().getString(R.string.database_key_version);
            String preftables = context.getResources().getString(R.string.database_key_table_version);
            String prefgroup = context.getResources().getString(R.string.database_key_group_stage_version);
            String preffinal = context.getResources().getString(R.string.database_key_final_stage_version);
            // Missing keys default to 1, so a remote version of 1 never triggers an update on a
            // fresh install.
            int databaseVersion = pref.getInt(prefKey, 1);
            int tablesVersion = pref.getInt(preftables, 1);
            int groupVersion = pref.getInt(prefgroup, 1);
            int finalVersion = pref.getInt(preffinal, 1);

            //obtient la version de la base de données.
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    context,
                    "us-east-2:00000000-0000-0000-0000-000000000000",//identify pool
                    Regions.US_EAST_2);
            AmazonDynamoDBClient client = new AmazonDynamoDBClient(credentialsProvider);

            client.setRegion(Region.getRegion(Regions.US_EAST_2));

            //construit l'utilitaire de mapping de AWS.
            DynamoDBMapper.Builder builder = DynamoDBMapper.builder();
            builder.dynamoDBClient(client);
            DynamoDBMapper mapper = builder.build();

            //obtient le résultats
            DatabaseVersion dbVersion = mapper.load(DatabaseVersion.class, hashkey);
            Log.d("updating", "updating database = "+(dbVersion.getVersion() > databaseVersion));
            Log.d("updating", "updating tables = "+(dbVersion.getVersionTables() > tablesVersion));
            Log.d("updating", "updating groups matches = "+(dbVersion.getVersionGroupStageMatches() > groupVersion));
            Log.d("updating", "updating final matches = "+(dbVersion.getVersionFinalStageMatches() > finalVersion));

            /*********** Update Database *********/
            if(dbVersion.getVersion() > databaseVersion){//database update


                //Obtient le versions de chaque "données"
                List<String> tableRows = dbVersion.getTables();
                List<String> groupStageMatches = dbVersion.getGroupStageMatches();
                List<String> finalStageMatches = dbVersion.getFinalStageMatches();

                //obtient les repositories.

                DaoFactory daoFactory = DaoFactory.getInstance(database);
                MatchRepository2 matchRepository = daoFactory.getMatchRepository();


                //Pour la mise à jour des rows de tables
                if(dbVersion.getVersionTables() > tablesVersion){
                    TableRowRepository tableRowRepository = daoFactory.getTableRowRepository();

                    String str[];
                    int numero;
                    int ranking;
                    Standing row;
                    int played, wins, draws, losses, goalsFor, goalsAgainst, goalsDif, points;
                    // Each row holds ten comma-separated integers: number, ranking, played, wins,
                    // draws, losses, goals for, goals against, goal difference, points. Example
                    // "3,1,6,4,1,1,12,5,7,13". Extra fields are ignored. A missing or non-numeric
                    // field throws outside the inner try and aborts the whole run with a failure
                    // message.
                    for(int i = 0; i < tableRows.size(); i++){
                        str = tableRows.get(i).split(",");
                        numero = Integer.parseInt(str[0]);
                        ranking = Integer.parseInt(str[1]);
                        played = Integer.parseInt(str[2]);
                        wins = Integer.parseInt(str[3]);
                        draws = Integer.parseInt(str[4]);
                        losses = Integer.parseInt(str[5]);
                        goalsFor = Integer.parseInt(str[6]);
                        goalsAgainst = Integer.parseInt(str[7]);
                        goalsDif = Integer.parseInt(str[8]);
                        points = Integer.parseInt(str[9]);
                        try{
                            row = new Standing(null);
                            row.setCompetitionId(competitionId);
                            row.setNumber(numero);
                            row.setRanking(ranking);
                            row.setPlayed(played);
                            row.setWins(wins);
                            row.setDraws(draws);
                            row.setLosses(losses);
                            row.setGoalsFor(goalsFor);
                            row.setGoalsAgainst(goalsAgainst);
                            row.setGoalDifference(goalsDif);
                            row.setPoints(points);
                            tableRowRepository.save(row);
                        }catch (DataException e){
                            e.printStackTrace();
                        }

                    }
                    // Committed once every row has been read, so a run that aborts on a later row
                    // leaves the tables section to the next run.
                    editor.putInt(preftables, dbVersion.getVersionTables());
                    editor.commit();

                }

                //Pour la mise à jour des rows de matches de groupe
                if( dbVersion.getVersionGroupStageMatches() > groupVersion){

                    for(int i = 0; i < groupStageMatches.size(); i++){
                        // Match rows are split on "-". A parse failure here is outside the inner
                        // try, so it ends the run through the outer catch.
                        Match match = getMatchFromStringArray(groupStageMatches.get(i).split("-"));
                        try {

                            // The editor, key and new version are passed so the group-stage
                            // version can be recorded along with the match.
                            updateGroupStageMatches(matchRepository, match, editor, prefgroup, dbVersion.getVersionGroupStageMatches());
                        } catch (DataException e) {
                            e.printStackTrace();
                        }

                    }

                }

                //Pour la mise à jour des rows de matches de final
                if( dbVersion.getVersionFinalStageMatches() > finalVersion){

                    for(int i = 0; i < finalStageMatches.size(); i++){
                        Match match = getMatchFromStringArray(finalStageMatches.get(i).split("-"));
                        try {

                            updateFinalStageMatches(matchRepository, match, editor, preffinal, dbVersion.getVersionFinalStageMatches());
                        } catch (DataException e) {
                            e.printStackTrace();
                        }

                    }

                }

                //la phase de mise à jour s'est déroulée correctement
                editor.putInt(prefKey, dbVersion.getVersion());
                editor.commit();
            }

            Message msg = handler.obtainMessage(1, 1);
            handler.sendMessage(msg);



        }catch (Exception e){
            // Any failure, including parse errors and a missing remote item, ends here and reports
            // what 2.
            Log.d("aws-error", "aws-free");
            e.printStackTrace();
            Message msg = handler.obtainMessage(2, 1);
            handler.sendMessage(msg);
        }

    }

}

/*
 * Keeps schedules keyed by profile id, plus a counter for generated tags, and persists both as
 * JSON in SharedPreferences. Loading starts in the constructor on background threads, and each
 * accessor blocks on the matching Future until that load is done. Every change is applied to the
 * in-memory map first and then written out in full by a single-thread executor, so writes happen
 * in the order they were queued.
 */
package alrirel.android.libs.service.timescheduler;

import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class TimeSchedulerRepository {

    private static final String INSTANCES_KEY = "instances";
    private static final String ID_GENERATOR_KEY = "idGenerator";

    private final String tagPrefix;
    /**
     * Filled once by the constructor's background loads; read through getScheduleList and
     * getIdGenerator, which wait for them.
     */
    private final Future<ScheduleList> scheduleListFuture;
    private final Future<AtomicInteger> idGeneratorFuture;
    private final ExecutorService initExecutor;
    private final ExecutorService saveExecutor;

    private final SharedPreferences sharedPreferences;

    public TimeSchedulerRepository(String tagPrefix, SharedPreferences sharedPreferences) {
        this.tagPrefix = tagPrefix;
        this.sharedPreferences = sharedPreferences;
        initExecutor = Executors.newCachedThreadPool();
        saveExecutor = Executors.newSingleThreadExecutor();
        scheduleListFuture = getTimeSchedulesFromDb();
        idGeneratorFuture = getIdGeneratorFromDb();


    }

    private Future<ScheduleList> getTimeSchedulesFromDb() {

        return initExecutor.submit(new Callable<ScheduleList>() {

            @Override
            public ScheduleList call() {


                // A missing key means nothing was saved yet, so an empty map is returned.
                String instances = sharedPreferences.getString(INSTANCES_KEY, null);

                if (instances == null) {
                    return new ScheduleList();
                }

                Gson gson = createGson();
                ScheduleList scheduleList = gson.fromJson(instances, ScheduleList.class);



                //need to assign schedule instances back to parent instance
                for (Schedule schedule : scheduleList.values()) {

                    for (ScheduleInstance instance : schedule.getInstances()) {
                        instance.setSchedule(schedule);
                    }

                }


                return scheduleList;
            }
        });

    }


    /**
     * writes the schedules and the id generator to shared preferences, waiting for them to be loaded first
     */
    private void commit() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = createGson();

        // Both getters block until loading finishes; during commit a failed load surfaces as a
        // RuntimeException on the save thread.
        String scheduleListJson = gson.toJson(getScheduleList());
        String idGeneratorJson = gson.toJson(getIdGenerator());
        editor.putString(INSTANCES_KEY, scheduleListJson);
        editor.putString(ID_GENERATOR_KEY, idGeneratorJson);

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private Gson createGson() {
        return new GsonBuilder().addSerializationExclusionStrategy(
                new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        //prevent infinite recursion on schedule field
                        return (fieldAttributes.getDeclaringClass() == ScheduleInstance.class && fieldAttributes.getName().equals("schedule"));
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                }


        ).create();
    }

    private Future<AtomicInteger> getIdGeneratorFromDb() {
        return initExecutor.submit(new Callable<AtomicInteger>() {

            @Override
            public AtomicInteger call() {


                String idGeneratorString = sharedPreferences.getString(ID_GENERATOR_KEY, null);

                if (idGeneratorString == null) {
                    return new AtomicInteger(0);
                }

                Gson gson = createGson();
                return gson.fromJson(idGeneratorString, AtomicInteger.class);
            }
        });

    }


    public String generateTag() {
        // incrementAndGet is atomic, so concurrent calls get distinct ids; with prefix "p" and a
        // counter of 4 the tag is "p5".
        int id = getIdGenerator().incrementAndGet();
        asyncCommit();
        return tagPrefix + id;
    }


    private AtomicInteger getIdGenerator() {
        try {
            return idGeneratorFuture.get();
        } catch (Exception e) {
            // Interruption and load failures are both rethrown unchecked.
            throw new RuntimeException(e);
        }
    }


    private ScheduleList getScheduleList() {
        try {
            return scheduleListFuture.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public List<Schedule> getSchedules() {
        // A copy, so callers can change the list without touching the stored map.
        return new ArrayList<Schedule>(getScheduleList().values());
    }

    public synchronized void saveSchedule(Schedule schedule) {
        // Keyed by the profile id of its time schedule, so saving another schedule with that id
        // replaces the stored one.
        getScheduleList().remove(getKey(schedule));//remove existing, then re add, to ensure clean addition to collection

        getScheduleList().put(getKey(schedule), schedule);
        asyncCommit();
    }

    public synchronized void deleteSchedule(Schedule schedule) {
        getScheduleList().remove(getKey(schedule));

        asyncCommit();
    }

    private long getKey(Schedule schedule) {
        return schedule.getTimeSchedule().getProfileId();
    }

    /**
     * Each commit writes the whole current state, so a later commit also covers earlier changes.
     */
    private void asyncCommit() {

        saveExecutor.execute(new Runnable() {

            @Override
            public void run() {
                commit();
            }
        });
    }


    public Schedule get(long profileId) {
        // Null when no schedule is stored for that id.
        return getScheduleList().get(profileId);
    }

    /**
     * A concrete subclass gives Gson a type, Long keys and Schedule values, to rebuild from JSON.
     */
    private static class ScheduleList extends ConcurrentHashMap<Long, Schedule> {

    }
}

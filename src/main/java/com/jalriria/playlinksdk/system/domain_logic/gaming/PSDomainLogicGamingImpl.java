/*
 * Turns gaming-app actions such as startup, screen loads, plays, wins, level-ups, bonus and reward
 * collection, running out of balance and custom events into events published on the event bus, and
 * usually also into flat string maps sent to the BI service. Each action stamps one Date, builds
 * PSInfoEvent or PSCustomerEvent objects from it and publishes them, some with a limitation type
 * that the bus receives. Most actions then pass a HashMap through one of the three
 * sendEventDataToBi overloads, and each overload adds "domain"="gaming" before handing the map to
 * the BI service. Daily bonus and time reward share computeCountAttributeForKey, which keeps a
 * running count on disk under the event name and decides when a "first" event is published. The
 * services arrive through the constructor and are read through the private getters, except
 * getServiceBi, which is public.
 */
package com.jalriria.playlinksdk.system.domain_logic.gaming;

import android.util.Log;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PSDomainLogicGamingImpl extends PSDomainLogicCompact implements PSDomainLogicGaming {

    /**
     * Used as the log tag in logEventFull and logEvent's sibling checks, and returned by logTAG.
     */
    private static final String TAG = PSDomainLogicGamingImpl.class.getSimpleName();

    /**
     * Public and non-final, so these four references can be replaced after construction; every
     * action reads them at call time through the getters.
     */
    public PSServiceEventBus mEventBus;
    public PSServicePersistence mServicePersistence;
    public PSServiceUser mServiceUser;

    public PSServiceBi mServiceBi;

    /**
     * Both collect methods route UnsupportedObjectException here, so the error is only printed and
     * the call returns normally; any events published before the throw stay published.
     */
    public void handleUnsupportedObjectException(UnsupportedObjectException e) {
        e.printStackTrace();
    }


    public PSDomainLogicGamingImpl(PSServiceEventBus eventBus,
                                   PSServicePersistence servicePersistence,
                                   PSServiceUser serviceUser,
                                   PSServiceBi serviceBi) {
        this.mEventBus = eventBus;
        this.mServicePersistence = servicePersistence;
        this.mServiceUser = serviceUser;
        this.mServiceBi = serviceBi;
    }

    private PSServiceEventBus getEventBus() {
        return this.mEventBus;
    }

    private PSServicePersistence getServicePersistence() {
        return this.mServicePersistence;
    }

    private PSServiceUser getServiceUser() {
        return this.mServiceUser;
    }

    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    /**
     * Publishes a navigation event carrying the screen name, then sends a BI map with action
     * "lobby_load", a time_stamp and the domain through the single-action overload.
     */
    @Override
    public void startup(String screenName) {

        Date utcNow = new Date();
        PSNavigationEvent event = new PSNavigationEvent("startup", utcNow, screenName);
        this.getEventBus().publishEvent("startup", null, event);
        sendEventDataToBi("lobby_load");
    }

    /**
     * Unlike the no-argument overload, this uses "first_screen_load" as a key whose value is the
     * timestamp, and sets no "action" key. Null and empty names take the same path; e.g. "Lobby"
     * yields {first_screen_load: ts, screen_name: "Lobby", domain: "gaming"}.
     */
    @Override
    public void firstScreenLoad(String screenName) {
        HashMap<String, String> params = new HashMap<>();
        String timeStamp = DateUtilities.convertToBiTimeStamp(new Date());
        params.put(PSDomainLogicGamingImpl.Constants.BI_LOADING_TIME_EVENT_SCREEN_LOAD, timeStamp);
        if (screenName == null) {
            sendEventDataToBi(params);
        } else if (screenName.isEmpty()) {
            sendEventDataToBi(params);
        } else {
            params.put("screen_name", screenName);
            sendEventDataToBi(params);
        }

    }

        /**
         * Passes -1L for both goal and current value, which the four-argument overload treats as
         * "no progress attributes".
         */
        @Override
        public void milestoneComplete(String group,String milestone){
            milestoneComplete(group, milestone,-1L,-1L);
        }

        /**
         * goal and currentValue must be non-null because the -1 comparison unboxes them.
         * Milestones go only to the event bus, never to BI.
         */
        @Override
        public void milestoneComplete(String group,String milestone,Long goal,Long currentValue){

            Date utcNow = new Date();
            // e.g. group "tutorial" and milestone "step3" give "milestone_tutorial_step3"; a null
            // part is formatted as "null".
            String eventName = String.format("milestone_%s_%s", group, milestone);
            PSInfoEvent event = new PSInfoEvent(eventName, utcNow);
            // Both values must differ from -1 for either attribute to be added; goal 10 with
            // current -1 adds neither.
            if(goal != -1l && currentValue != -1l) {
                event.addAttribute("goal", String.format("%s", goal));
                event.addAttribute("current_value", String.format("%s", currentValue));
            }
            this.getEventBus().publishEvent(eventName, null, event);

        }

    /**
     * Sends a BI map whose action is "first_screen_load" plus a time_stamp, built fresh by the
     * single-action overload.
     */
    @Override
    public void firstScreenLoad() {
        String appLoad = "first_screen_load";
        sendEventDataToBi(appLoad);

    }


    /**
     * parameter must be non-null because it is lowercased. The bus events carry the lowercased
     * value in the default locale, while both BI maps keep it exactly as passed. One utcNow feeds
     * both events and both BI timestamps.
     */
    @Override
    public void play(String gameIdentifier, String parameter) {
        Date utcNow = new Date();
        PSEvent playedGameEvent = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_PLAYED_GAME, utcNow);
        playedGameEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_GAME_NAME, gameIdentifier);
        playedGameEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_ACTION_NAME, parameter.toLowerCase(Locale.getDefault()));

        PSEvent playingUserEvent = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_PLAYING_USER, utcNow);

        HashMap<String, String> paramsPlayedGame = new HashMap<>();

        String timeStampPlayedGame = DateUtilities.convertToBiTimeStamp(utcNow);
        paramsPlayedGame.put("action", PSDomainLogicGamingImpl.Constants.EVENT_NAME_PLAYED_GAME);
        paramsPlayedGame.put("game_name", gameIdentifier);
        paramsPlayedGame.put("action_name", parameter);
        // Each BI map stores its own event name twice: as the action value and as the key that
        // holds the timestamp.
        paramsPlayedGame.put(PSDomainLogicGamingImpl.Constants.EVENT_NAME_PLAYED_GAME, timeStampPlayedGame);

        HashMap<String, String> paramsPlayingUser = new HashMap<>();
        String timeStampPlayingUser = DateUtilities.convertToBiTimeStamp(utcNow);
        paramsPlayingUser.put("action", PSDomainLogicGamingImpl.Constants.EVENT_NAME_PLAYING_USER);
        paramsPlayingUser.put("game_name", gameIdentifier);
        paramsPlayingUser.put("action_name", parameter);
        paramsPlayingUser.put(PSDomainLogicGamingImpl.Constants.EVENT_NAME_PLAYING_USER, timeStampPlayingUser);

        //Publish event only once per game per day
        this.getEventBus().publishEvent(playedGameEvent.getName(), gameIdentifier, playedGameEvent, PSEventLimitationType.DAY_PER_PARAM);
        // Passes DAY with a null parameter, so unlike played_game the limitation is not tied to
        // the game identifier.
        this.getEventBus().publishEvent(playingUserEvent.getName(), null, playingUserEvent, PSEventLimitationType.DAY);

        // The BI sends run on every call, whatever the bus does with the limited events above.
        sendEventDataToBi(paramsPlayedGame);
        sendEventDataToBi(paramsPlayingUser);
    }

    /**
     * amount must be non-null because Double.toString unboxes it. Both string forms agree, e.g.
     * 12.5 gives "12.5" and 100 gives "100.0".
     */
    @Override
    public void won(String gameIdentifier, Double amount) {

        Date utcNow = new Date();

        String amountAsString = Double.toString(amount);

        PSInfoEvent event = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_WON_GAME, utcNow);
        event.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_GAME_NAME, gameIdentifier);
        event.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_WIN_AMOUNT, amountAsString);


        // The game identifier is the parameter for DAY_PER_PARAM, the same keying played_game
        // uses.
        this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_WON_GAME, gameIdentifier, event, PSEventLimitationType.DAY_PER_PARAM);

        HashMap<String, String> paramsWonGame = new HashMap<>();
        String timeStampWonGame = DateUtilities.convertToBiTimeStamp(utcNow);
        paramsWonGame.put("action", PSDomainLogicGamingImpl.Constants.EVENT_NAME_WON_GAME);
        paramsWonGame.put("game_name", gameIdentifier);
        paramsWonGame.put("win_amount", String.valueOf(amount));
        paramsWonGame.put(PSDomainLogicGamingImpl.Constants.EVENT_NAME_WON_GAME, timeStampWonGame);
        sendEventDataToBi(paramsWonGame);

    }


    /**
     * Publishes an info event and a customer event under the same name, adds a milestone-style
     * event for listed levels, notifies the user service, then sends BI a map with the action and
     * level but no timestamp.
     */
    @Override
    public void levelUp(long levelNo) {
        Date utcNow = new Date();

        String levelAsString = Long.toString(levelNo);

        PSInfoEvent levelUpEvent = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_LEVEL_UP, utcNow);
        levelUpEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_LEVEL, levelAsString);

        PSCustomerEvent customerEvent = new PSCustomerEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_LEVEL_UP, utcNow);
        customerEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_LEVEL, levelAsString);

        this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_LEVEL_UP, null, levelUpEvent);
        this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_LEVEL_UP, null, customerEvent);

        // levelNo is boxed to Long here, matching the Long keys of SPECIAL_LEVELS; level 5
        // publishes an extra "level5" event, level 6 publishes none.
        if (PSDomainLogicGamingImpl.Constants.SPECIAL_LEVELS.containsKey(levelNo)) {
            String specialEventName = PSDomainLogicGamingImpl.Constants.SPECIAL_LEVELS.get(levelNo);

            PSInfoEvent specialLevelUpEvent = new PSInfoEvent(specialEventName, utcNow);
            this.getEventBus().publishEvent(specialEventName, null, specialLevelUpEvent);
        }

        HashMap<String, String> levelUpNewParams = new HashMap<>();
        levelUpNewParams.put(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_LEVEL, String.valueOf(levelNo));
        this.getServiceUser().sendUserServiceEvent("level", levelUpNewParams);

        HashMap<String, String> paramsLevelUP = new HashMap<>();
        paramsLevelUP.put("action", PSDomainLogicGamingImpl.Constants.EVENT_NAME_LEVEL_UP);
        paramsLevelUP.put(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_LEVEL, String.valueOf(levelNo));
        sendEventDataToBi(paramsLevelUP);

    }

    /**
     * A null totalCount becomes "0" in the info event's count but "" in the customer event's
     * total. These publishes pass no limitation type, unlike the time-reward ones.
     */
    @Override
    public void collectDailyBonus(double amount, Double totalCount) {
        try {
            Date utcNow = new Date();

            String amountAsString = Double.toString(amount);
            String countAsString = totalCount != null ? totalCount.toString() : "0";
            String totalDailyBonusCount = totalCount != null ? totalCount.toString() : "";

            PSEvent event = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_DAILY_BONUS, utcNow);
            event.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_AMOUNT, amountAsString);
            event.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_COUNT, countAsString);

            PSEvent customerEvent = new PSCustomerEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_DAILY_BONUS, utcNow);
            customerEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_LAST_DAILY_BONUS_AMOUNT, amountAsString);
            customerEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_TOTAL_DAILY_BONUS_COUNT, totalDailyBonusCount);

            this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_DAILY_BONUS, null, event);
            this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_DAILY_BONUS, null, customerEvent);

            // The persisted counter is updated only after both events are published, so the bus
            // never sees the new count. The counter key is the event name itself.
            double currentDailyBonusCount = this.computeCountAttributeForKey(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_DAILY_BONUS, totalCount);

            // The first-collect event fires only when the count is exactly 1.0. Passing totalCount
            // 1.0 fires it, as does a null totalCount with no stored value (0.0 + 1 = 1.0). In
            // that second case its count attribute still reads "0", because countAsString comes
            // from the null totalCount.
            if (currentDailyBonusCount == 1.0) {
                PSEvent firstCollectDailyBonusEvent = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_FIRST_COLLECT_DAILY_BONUS, utcNow);
                firstCollectDailyBonusEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_AMOUNT, amountAsString);
                firstCollectDailyBonusEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_COUNT, countAsString);

                this.getEventBus().publishEvent(firstCollectDailyBonusEvent.getName(), null, firstCollectDailyBonusEvent);
            }
        } catch (UnsupportedObjectException e) {
            this.handleUnsupportedObjectException(e);
        }
    }

    /**
     * Mirrors collectDailyBonus, but the info event is limited to SESSION while the customer event
     * and the first-collect event use NONE. The counter is kept under "collect_time_reward".
     */
    @Override
    public void collectTimeReward(double amount, Double totalCount) {
        try {
            Date utcNow = new Date();

            String amountAsString = Double.toString(amount);
            String countAsString = totalCount != null ? totalCount.toString() : "0";
            String totalTimeRewardCount = totalCount != null ? totalCount.toString() : "";

            PSEvent event = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_TIME_REWARD, utcNow);
            event.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_AMOUNT, amountAsString);
            event.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_COUNT, countAsString);

            PSEvent customerEvent = new PSCustomerEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_TIME_REWARD, utcNow);
            customerEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_LAST_TIME_BONUS_AMOUNT, amountAsString);
            customerEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_TOTAL_TIME_BONUS_COUNT, totalTimeRewardCount);

            this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_TIME_REWARD, null, event, PSEventLimitationType.SESSION);
            this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_TIME_REWARD, null, customerEvent, PSEventLimitationType.NONE);

            // With no totalCount the stored count rises by one, e.g. "3.0" becomes 4.0, so the
            // first-collect event below is skipped.
            double currentTimeRewardCount = this.computeCountAttributeForKey(PSDomainLogicGamingImpl.Constants.EVENT_NAME_COLLECT_TIME_REWARD, totalCount);
            if (currentTimeRewardCount == 1.0) {
                PSEvent firstCollectTimeRewardEvent = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_FIRST_COLLECT_TIME_REWARD, utcNow);
                firstCollectTimeRewardEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_AMOUNT, amountAsString);
                firstCollectTimeRewardEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_COUNT, countAsString);

                this.getEventBus().publishEvent(firstCollectTimeRewardEvent.getName(), null, firstCollectTimeRewardEvent, PSEventLimitationType.NONE);
            }
        } catch (UnsupportedObjectException e) {
            this.handleUnsupportedObjectException(e);
        }
    }

    /**
     * parameter must be non-null because it is lowercased twice. Three events go to the bus and
     * nothing goes to BI; the customer event always reports a count of "1".
     */
    @Override
    public void noBalance(String gameIdentifier, String parameter) {
        Date utcNow = new Date();

        PSEvent noBalanceEvent = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_NO_BALANCE, utcNow);
        noBalanceEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_GAME_NAME, gameIdentifier);
        noBalanceEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_ACTION_NAME, parameter.toLowerCase(Locale.getDefault()));

        PSEvent firstNoBalanceEvent = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_FIRST_NO_BALANCE, utcNow);
        firstNoBalanceEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_GAME_NAME, gameIdentifier);
        firstNoBalanceEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_ACTION_NAME, parameter.toLowerCase(Locale.getDefault()));

        PSEvent customerEvent = new PSCustomerEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_NO_BALANCE, utcNow);
        customerEvent.addAttribute(PSDomainLogicGamingImpl.Constants.ATTRIBUTE_NO_BALANCE_COUNT, "1");

        this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_NO_BALANCE, null, noBalanceEvent, PSEventLimitationType.SESSION);
        this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_NO_BALANCE, null, customerEvent, PSEventLimitationType.NONE);
        // first_no_balance is built and published on every call, with ONCE_PER_INSTALL passed as
        // its limitation.
        this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_FIRST_NO_BALANCE, null, firstNoBalanceEvent, PSEventLimitationType.ONCE_PER_INSTALL);
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    /**
     * Rejects a null name or an "s_" prefix before any work. It then cleans and tags the caller's
     * own map, which logEvent, BI and the user service all receive in turn, so the map gains keys
     * at each step.
     */
    @Override
    public void logEventFull(String name, HashMap<String, String> params) {
        if (name == null) {
            Log.d(TAG, "logEventFull: Param name is null!");
            return;
        }
        if (name.startsWith("s_")) {
            Log.e("PlaylinkSDK", "LogEventFull error! Event Name cannot start with s_");
            return;
        }


        if (params != null) {

            // Removing through the iterator is what allows deletion during traversal; HashMap
            // permits one null key, and this drops it.
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getKey() == null)
                    it.remove();
            }
            // A missing or null "flow" value is set to "custom_events"; an existing value is kept.
            if (params.get("flow") == null)
                params.put("flow", "custom_events");

        }

        // Runs before "action", "app_" and "domain" are added below, so the bus event carries only
        // the caller's keys plus flow.
        logEvent(name, params);

        PSServiceBi bi = this.getServiceBi();
        if (bi != null)

        {
            // This is the same object as params, not a copy, so "action" and later "app_" and
            // "domain" land in the caller's map and reach the user service too.
            HashMap<String, String> paramsBi = params;
            if (paramsBi != null) {
                paramsBi.put("action", "app_" + name);
            }

            if (name.startsWith("s_")) {
                Log.e(TAG, "logEvent error! Event cannot start with s_");
            } else {
                // With a null map this overload sends nothing.
                sendEventDataToBi(name, paramsBi);
            }

        }

        PSServiceUser serviceUser = this.getServiceUser();
        if (serviceUser != null)

        {

            // With a null map the user service still receives the "custom" event with null params.
            if (params != null) {
                params.put("name", name);
                params.put("action", "app_" + name);
            }
            serviceUser.sendUserServiceEvent("custom", params);
        }

    }

    /**
     * name must be non-null for the prefix check. The published name gets an "app_" prefix, e.g.
     * "purchase" becomes "app_purchase", and each map entry becomes an event attribute.
     */
    @Override
    public void logEvent(String name, HashMap<String, String> params) {
        if (name.startsWith("s_")) {
            Log.e("PlaylinkSDK", "LogEvent error! Event Name cannot start with s_");
            return;
        }
        Date utcNow = new Date();
        String eventName = "app_" + name;
        PSInfoEvent event = new PSInfoEvent(eventName, utcNow);
        // Attribute copying is guarded by the inherited isObjectNotNull check; when it fails the
        // event is published with no attributes.
        if (isObjectNotNull(params) == true) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                event.addAttribute(key, value);
            }
        }
        this.getEventBus().publishEvent(eventName, null, event);


    }


    /**
     * Forwards straight to the BI service; the game domain keeps no copy of the id.
     */
    @Override
    public void setGameSessionId(String sessionId) {
        this.getServiceBi().setGameSessionId(sessionId);
    }

    /**
     * Forwards the version to the BI service as its Unity version.
     */
    @Override
    public void setPlaylinkUnityVersion(String version) {
        this.getServiceBi().setUnityVersion(version);

    }

    /**
     * Publishes finish_guide to the bus and sends BI a map holding only the action and, after the
     * overload runs, the domain.
     */
    @Override
    public void finishedGuide() {

        Date utcNow = new Date();
        PSInfoEvent event = new PSInfoEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_FINISH_GUIDE, utcNow);
        this.getEventBus().publishEvent(PSDomainLogicGamingImpl.Constants.EVENT_NAME_FINISH_GUIDE, null, event);


        HashMap<String, String> paramsGuideDone = new HashMap<>();
        paramsGuideDone.put("action", PSDomainLogicGamingImpl.Constants.EVENT_NAME_FINISH_GUIDE);
        sendEventDataToBi(paramsGuideDone);

    }


    /**
     * Writes the name under the literal key "app_" and the domain into the caller's map. A null
     * map sends nothing, and the BI service is read again here at call time.
     */
    private void sendEventDataToBi(String appName, HashMap<String, String> params) {
        if (params != null) {
            params.put("app_", appName);
            params.put("domain", "gaming");
            PSServiceBi bi = this.getServiceBi();
            bi.sendClientDataToBi(params);
        }
    }

    /**
     * params must be non-null. The caller's map is modified in place before it is sent.
     */
    private void sendEventDataToBi(HashMap<String, String> params) {
        params.put("domain", "gaming");
        PSServiceBi bi = this.getServiceBi();
        bi.sendClientDataToBi(params);
    }

    /**
     * Builds a fresh map holding the action, the current BI timestamp and the domain, so callers
     * pass only the action name.
     */
    private void sendEventDataToBi(String action) {
        String timeStamp = DateUtilities.convertToBiTimeStamp(new Date());
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("time_stamp", timeStamp);
        params.put("domain", "gaming");
        PSServiceBi bi = this.getServiceBi();
        bi.sendClientDataToBi(params);


    }

    /**
     * With a non-null newCount the store is overwritten and that value is returned unchanged, e.g.
     * 5.0 stores "5.0". With null the stored value, or 0.0 if absent, is incremented, so a later
     * null call after 5.0 returns 6.0. Values are written with Double.toString and read back by
     * casting to String, so anything else stored under the key must also be a numeric string.
     */
    public double computeCountAttributeForKey(String key, Double newCount) {
        PSKeyValueStore onDiskKeyValueStore = this.getServicePersistence().getOnDiskKeyValueStore();
        if (isObjectNotNull(newCount) == true) {
            onDiskKeyValueStore.setObjectForKey(key, Double.toString(newCount));
            return newCount;
        } else {
            double currentValue = PSDomainLogicGamingImpl.Constants.DEFAULT_STORED_ON_DISK_ATTRIBUTE_VALUE;

            if (onDiskKeyValueStore.containsValueForKey(key) == true) {
                String storedValue = (String) onDiskKeyValueStore.objectForKey(key);
                currentValue = Double.parseDouble(storedValue);
            }
            currentValue = currentValue + 1.0;
            onDiskKeyValueStore.setObjectForKey(key, Double.toString(currentValue));
            return currentValue;
        }
    }

  /**
   * Event names and attribute keys shared by the bus events, the BI maps and the on-disk counter
   * keys.
   */
  public static class Constants {
        public static final String EVENT_NAME_STARTUP = "startup";
        public static final String EVENT_NAME_LEVEL_UP = "level_up";
        public static final String EVENT_NAME_WON_GAME = "won_game";
        public static final String EVENT_NAME_PLAYED_GAME = "played_game";

        public static final String EVENT_NAME_PLAYING_USER = "playing_user";
        public static final String EVENT_NAME_COLLECT_DAILY_BONUS = "collect_daily_bonus";
        public static final String EVENT_NAME_COLLECT_TIME_REWARD = "collect_time_reward";
        public static final String EVENT_NAME_FIRST_COLLECT_DAILY_BONUS = "first_collect_daily_bonus";
        public static final String EVENT_NAME_FIRST_COLLECT_TIME_REWARD = "first_collect_time_reward";
        public static final String EVENT_NAME_NO_BALANCE = "no_balance";
        public static final String EVENT_NAME_FIRST_NO_BALANCE = "first_no_balance";
        public static final String EVENT_NAME_FINISH_GUIDE = "finish_guide";


        public static final String ATTRIBUTE_GAME_NAME = "game_name";
        public static final String ATTRIBUTE_ACTION_NAME = "action_name";
        public static final String ATTRIBUTE_WIN_AMOUNT = "win_amount";

        public static final String BI_LOADING_TIME_EVENT_LOBBY_LOAD = "lobby_load";
        public static final String BI_LOADING_TIME_EVENT_SCREEN_LOAD = "first_screen_load";


        public static final String ATTRIBUTE_LEVEL = "level";
        public static final String ATTRIBUTE_AMOUNT = "amount";
        public static final String ATTRIBUTE_COUNT = "count";
        public static final String ATTRIBUTE_LAST_DAILY_BONUS_AMOUNT = "last_daily_bonus_amount";
        public static final String ATTRIBUTE_TOTAL_DAILY_BONUS_COUNT = "total_daily_bonus_count";
        public static final String ATTRIBUTE_LAST_TIME_BONUS_AMOUNT = "last_time_bonus_amount";
        public static final String ATTRIBUTE_TOTAL_TIME_BONUS_COUNT = "total_time_bonus_count";
        public static final String ATTRIBUTE_NO_BALANCE_COUNT = "no_balance_count";
        /**
         * Starting point for computeCountAttributeForKey; with 0.0 the first increment yields 1.0,
         * the value that triggers the "first" collect events.
         */
        public static final double DEFAULT_STORED_ON_DISK_ATTRIBUTE_VALUE = 0.0;


        /**
         * Keys are Long, so lookups must pass boxed longs; a level maps to the name of the extra
         * event levelUp publishes. The map is a plain mutable HashMap filled once by the static
         * block.
         */
        public static final Map<Long, String> SPECIAL_LEVELS = new HashMap<Long, String>();

        static {
            SPECIAL_LEVELS.put(2L, "level2");
            SPECIAL_LEVELS.put(5L, "level5");
            SPECIAL_LEVELS.put(8L, "level8");
            SPECIAL_LEVELS.put(11L, "level11");
            SPECIAL_LEVELS.put(18L, "level18");
            SPECIAL_LEVELS.put(26L, "level26");
            SPECIAL_LEVELS.put(33L, "level33");
            SPECIAL_LEVELS.put(41L, "level41");
            SPECIAL_LEVELS.put(61L, "level61");
            SPECIAL_LEVELS.put(90L, "level90");
            SPECIAL_LEVELS.put(123L, "level123");
            SPECIAL_LEVELS.put(140L, "level140");
            SPECIAL_LEVELS.put(180L, "level180");
            SPECIAL_LEVELS.put(200L, "level200");
            SPECIAL_LEVELS.put(250L, "level250");
        }
    }
}

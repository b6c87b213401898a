package com.jalriria.playlinksdk.api;

import java.util.HashMap;

/**
 * Gaming domain of the public interface of the PS PlayLink Android SDK.
 * <p>
 * It defines behaviors and features common to all the JalriRia gaming applications among all supported
 * platforms.
 * <p>
 * Those behaviors are: starting an user tutorial, indicating that user has completed the tutorial, time
 * spent in the app, user level ups, starting a game, going through all the game life cycles, game results, quest
 * level and completion, earning virtual currency, time rewards, virtual currency balance, ads revenue, IAP revenue,
 * and some custom events.
 */
public interface PSDomainGaming
{
    /**
     * <p>
     * Report that a milestone, a goal and its value worth to be flagged during the session.
     * You must provide a milestone ID.
     * <p>
     * Examples : "Stage 1-1 completed in 6'42"", "Bossed turned to dust in 5 hits", etc.
     * <p>
     *
     * @param aMilestoneIdentifier A string the specifies which milestone has been cleared. cannot be null.
     * @param aMilestoneName mandatory identifier for the milestone name
     */
    void milestoneComplete(String aMilestoneIdentifier, String aMilestoneName);

    /**
     * <p>
     * Report that a milestone, a goal and its value worth to be flagged during the session.
     * You must provide a milestone ID.
     * <p>
     * Examples : "Stage 1-1 completed in 6'42"", "Bossed turned to dust in 5 hits", etc.
     * <p>
     *
     * @param aMilestoneIdentifier A string the specifies which milestone has been cleared. cannot be null.
     * @param aMilestoneName mandatory identifier for the milestone name
     * @param time optional time in ms, 1000 = 1s
     * @param score optional numerical value
     */
    void milestoneComplete(String aMilestoneIdentifier, String aMilestoneName, Long time, Long score);

    /**
     * Report to the CDP that a game has started, providing the name of the game and the mode it has been started in.
     *
     * @param aGameName a string representing the name of the game that has been started. cannot be null.
     * @param aMode a string representing the mode that the game has been started in. cannot be null.
     */
    void play(String aGameName, String aMode);

    /**
     * Report to the CDP that the user has won a prize, providing a string which represents the prize that the user has won.
     *
     * @param aPrize a string that represents the prize that the user has won. cannot be null.
     * @param anAmount if the prize word is a currency, what is the amount. Can be null
     */
    void won(String aPrize, Double anAmount);

    /**
     * Report to the CDP that the user has collected a daily bonus.
     *
     * @param aRewardAmount amount the integral value of that the user collected.
     * @param aLatency the latency that the user collected in seconds.
     */
    void collectDailyBonus(double aRewardAmount, Double aLatency);

    /**
     * Report to the CDP that the user has collected a time reward.
     *
     * @param aRewardAmount amount the integral value of that the user collected.
     * @param aLatency the latency that the user collected in seconds.
     */
    void collectTimeReward(double aRewardAmount, Double aLatency);

    /**
     * Report to the CDP the user's level which represents a logical progression in the user's personal track.
     *
     * @param aLevel the level that the user has reached.
     */
    void levelUp(long aLevel);

    /**
     * Report to the CDP that the user's current balance in the specified currency.
     *
     * @param aCurrency a string that specifies the currency that the user does not have enough of. cannot be null.
     * @param aPlacement a string that specifies the placement that the user was attempting to play a game in.
     */
    void noBalance(String aCurrency, String aPlacement);

    /**
     * Report in the CDP that there is no impact on the displayed behavior on the environment if it is first time.
     */
    void firstScreenLoad();

    /**
     * Report in the CDP that there is no impact on the displayed behavior on the environment the screen.
     *
     * @param aScreenName mandatory string identifing the screen
     */
    void firstScreenLoad(String aScreenName);

    /**
     * Report to the CDP that the user has completed the tutorial.
     */
    void finishedGuide();

    /**
     * Report in the CDP starting time of the session. No behaviour impact.
     *
     * @param aSessionUUID a UUID string field used to identify the session.
     */
    void startup(String aSessionUUID);

    /**
     * Set the game session id for the current session.
     *
     * @param aGameSessionId a UUID string field used to identify the session.
     */
    void setGameSessionId(String aGameSessionId);

    /**
     * Write information about the Playlink Unity version.
     *
     * @param aVersion Playlink Unity version
     */
    void setPlaylinkUnityVersion(String aVersion);

    /**
     * Log a real-time event directly in the CDP. Custom attributes can be associated with the event by integrators.
     *
     * @param anEventName the name of the event to be recorded.
     * @param anEventAttributes attributes of the event to be recorded. May be null if no attributes are associated with the event.
     */
    void logEvent(String anEventName, HashMap<String, String> anEventAttributes);

    /**
	 * Log a real-time event directly in the CDP Vault. Custom attributes can be associated with the event by integrators.
	 * This function is meant to be both very direct (e.g. no schema validation), and very advanced (expert only like).
	 *
	 * @param anEventName the name of the event to be recorded.
	 * @param anEventAttributes attributes of the event to be recorded. May be null if no attributes are associated with the event.
	 */
    void logEventFull(String anEventName, HashMap<String, String> anEventAttributes);
}

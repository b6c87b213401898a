package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainGaming;

import java.util.HashMap;

/**
 * Forwards to PlayLinkSDK.game(). Methods ending in JSON take string encodings from Unity and
 * decode them with Converters before calling the matching SDK overload.
 */
public class PlayLinkUnityProxyGaming implements PSDomainGaming {

    @Override
    public void collectDailyBonus(double amount, Double totalBalance)
    {
        PlayLinkSDK.game().collectDailyBonus(amount, totalBalance);
    }

    /**
     * Customized method to call collectDailyBonus with the total balance
     * passed as a string encoding of a Double object.
     */
    public void collectDailyBonusJSON(double amount, String totalBalance)
    {
        // Only the boxed totalBalance is string-encoded; the amount stays a primitive double.
        collectDailyBonus(amount, Converters.decodeDouble(totalBalance));
    }

    @Override
    public void collectTimeReward(double amount, Double totalBalance)
    {
        PlayLinkSDK.game().collectTimeReward(amount, totalBalance);
    }

    /**
     * Customized method to call collectTimeReward with the total balance
     * passed as a string encoding of a Double object.
     */
    public void collectTimeRewardJSON(double amount, String totalBalance)
    {
        collectTimeReward(amount, Converters.decodeDouble(totalBalance));
    }

    @Override
    public void finishedGuide()
    {
        PlayLinkSDK.game().finishedGuide();
    }

    @Override
    public void firstScreenLoad()
    {
        PlayLinkSDK.game().firstScreenLoad();
    }

    @Override
    public void levelUp(long level)
    {
        PlayLinkSDK.game().levelUp(level);
    }

    @Override
    public void logEvent(String eventName, HashMap<String, String> optionalParameters)
    {
        PlayLinkSDK.game().logEvent(eventName, optionalParameters);
    }

    @Override
    public void logEventFull(String eventName, HashMap<String, String> eventParameters)
    {
        PlayLinkSDK.game().logEventFull(eventName, eventParameters);
    }

    /**
     * Customized method to call logEventFull with a JSON string.
     * The value of the passed parameter must have been valid JSON encoding of a HashMap<String,String>
     * object.
     */
    public void logEventFullJSON(String eventName, String eventParameters)
    {
        // Decoding happens before the call, so the SDK receives a map, never the raw JSON text.
        logEventFull(eventName, Converters.decodeHashMapStrStr(eventParameters));
    }

    /**
     * Customized method to call logEvent with a JSON string.
     * The value of the passed parameter must have been valid JSON encoding of a HashMap<String,String>
     * object.
     */
    public void logEventJSON(String eventName, String optionalParameters)
    {
        logEvent(eventName, Converters.decodeHashMapStrStr(optionalParameters));
    }

    @Override
    public void milestoneComplete(String milestoneSyntax, String milestoneLabel)
    {
        PlayLinkSDK.game().milestoneComplete(milestoneSyntax, milestoneLabel);
    }

    /**
     * Customized method to call milestoneComplete with the count and total
     * passed as string encodings of Long objects.
     */
    public void milestoneCompleteJSON(String milestoneSyntax, String milestoneLabel, String milestoneCount, String milestoneTotal)
    {
        // Count and total are decoded independently and routed to the four-argument
        // milestoneComplete overload. The two-argument form is used only when Unity calls
        // milestoneComplete directly.
        milestoneComplete(milestoneSyntax, milestoneLabel, Converters.decodeLong(milestoneCount), Converters.decodeLong(milestoneTotal));
    }

    @Override
    public void noBalance(String operation, String game)
    {
        PlayLinkSDK.game().noBalance(operation, game);
    }

    @Override
    public void play(String operation, String game)
    {
        PlayLinkSDK.game().play(operation, game);
    }

    @Override
    public void setGameSessionId(String gameSessionId)
    {
        PlayLinkSDK.game().setGameSessionId(gameSessionId);
    }

    @Override
    public void setPlaylinkUnityVersion(String playlinkUnityVersion)
    {
        PlayLinkSDK.game().setPlaylinkUnityVersion(playlinkUnityVersion);
    }

    @Override
    public void startup(String startupOperation)
    {
        PlayLinkSDK.game().startup(startupOperation);
    }

    @Override
    public void won(String game, Double amount)
    {
        PlayLinkSDK.game().won(game, amount);
    }

    /**
     * Customized method to call won with the amount
     * passed as a string encoding of a Double object.
     */
    public void wonJSON(String game, String amount)
    {
       // Goes to won(String, Double), which takes the boxed amount.
       won(game, Converters.decodeDouble(amount));
    }

    @Override
    public void firstScreenLoad(String firstScreenName)
    {
        PlayLinkSDK.game().firstScreenLoad(firstScreenName);
    }

    @Override
    public void milestoneComplete(String milestoneSyntax, String milestoneLabel, Long milestoneCount, Long milestoneTotal)
    {
        PlayLinkSDK.game().milestoneComplete(milestoneSyntax, milestoneLabel, milestoneCount, milestoneTotal);
    }
}

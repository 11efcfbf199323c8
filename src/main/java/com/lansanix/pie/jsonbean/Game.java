/*
 * Describes one game for display and loading: id, names per language, images, colours, URLs,
 * counts and a ticket map. Fastjson's JSONField maps the JSON keys id and name onto gameId and
 * gameName. getName turns the per-language name map into a single string using the app's current
 * language code. The full constructor and the setters overwrite fields exactly as given, including
 * the colour defaults.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.lansanix.pie.PiE;

import java.util.Iterator;
import java.util.Map;

/**
 * 游戏
 */
public class Game {


    private String award;

    /**
     * Defaults to black as a hex colour string; the full constructor replaces it even with null,
     * so only an object built with the no-argument constructor keeps this default until
     * setEndColor runs.
     */
    private String endColor = "#000000";
    /**
     * The JSON key id fills gameId.
     */
    @JSONField(name = "id")
    private int gameId;

    private String image;

    private String url;

    private String instruction;

    private Map<String, String> ticket;

    private String icon;

    private String startColor = "#000000";

    private String number;

    private String userNumber;

    /**
     * The JSON key name fills this map, keyed by the language code strings that getName looks up.
     */
    @JSONField(name = "name")
    private Map<String, String> gameName;
    private String gameZipUrl;

    public Game() {

    }

    /**
     * Arguments run gameId, image, url, instruction, award, ticket, icon, startColor, endColor,
     * number, userNumber, gameName, gameZipUrl; startColor comes before endColor.
     */
    public Game(int gameId, String image, String url, String instruction, String award, Map<String, String> ticket, String icon, String startColor, String endColor, String number, String userNumber, Map<String, String> gameName, String gameZipUrl) {
        this.gameId = gameId;
        this.image = image;
        this.url = url;
        this.instruction = instruction;
        this.award = award;
        this.ticket = ticket;
        this.icon = icon;
        this.startColor = startColor;
        this.endColor = endColor;
        this.number = number;
        this.userNumber = userNumber;
        this.gameName = gameName;
        this.gameZipUrl = gameZipUrl;
    }

    public String getAward() {
        return award;
    }

    public String getEndColor() {
        return endColor;
    }

    public int getGameId() {
        return gameId;
    }

    public Map<String, String> getGameName() {
        return gameName;
    }

    public String getGameZipUrl() {
        return gameZipUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getInstruction() {
        return instruction;
    }

    /**
     * Looks up the key equal to the text form of PiE.Companion.getLangCode(), e.g. a value of
     * 2 looks up "2". Returns "" when the map is null or empty.
     */
    public String getName() {
        if (gameName == null || gameName.size() <= 0) {
            return "";
        }
        // Starts as "" so that a non-empty map still yields a string, but a matching key that maps
        // to null makes the method return null.
        String name = "";
        if (gameName.containsKey("" + PiE.Companion.getLangCode())) {
            name = gameName.get("" + PiE.Companion.getLangCode());

        } else {

            // fall back to the first available entry
            Iterator<String> iterator = gameName.keySet().iterator();
            // The fallback takes whichever key the map's iterator yields first, so the language
            // shown depends on the map's iteration order.
            if (iterator.hasNext()) {
                String key = iterator.next();
                name = gameName.get(key);
            }

        }
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getStartColor() {
        return startColor;
    }

    public Map<String, String> getTicket() {
        return ticket;
    }

    public String getUrl() {
        return url;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(Map<String, String> gameName) {
        this.gameName = gameName;
    }

    public void setGameZipUrl(String gameZipUrl) {
        this.gameZipUrl = gameZipUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public void setTicket(Map<String, String> ticket) {
        this.ticket = ticket;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }
}

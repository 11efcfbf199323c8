/*
 * Describes a city entry bound through fastjson. The short JSON keys co, pr, ci and t map to
 * country, province, city and municipality. sortLetter has no annotation and binds by its own
 * name. The no-arg constructor lets a binder create an empty instance and fill it, while the
 * six-argument constructor sets every field at once.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class CityOfWorld {

    @JSONField(name = "id" )
    public long id;
    @JSONField(name = "co" )
    public String country;
    @JSONField(name = "pr" )
    public String province;
    @JSONField(name = "ci" )
    public String city;
    /**
     * The key t carries an int; the class gives its values no meaning or constants.
     */
    @JSONField(name = "t" )
    public int municipality;

    /**
     * sortLetter may stay null after binding if the JSON has no sortLetter key, so callers that
     * sort by it must handle null.
     */
    public String sortLetter;

    public CityOfWorld() { }

    public CityOfWorld(long id, String country, String province, String city, int municipality, String sortLetter) {
        this.id = id;
        this.country = country;
        this.province = province;
        this.city = city;
        this.municipality = municipality;
        this.sortLetter = sortLetter;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public long getId() {
        return id;
    }

    public int getMunicipality() {
        return municipality;
    }

    public String getProvince() {
        return province;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMunicipality(int municipality) {
        this.municipality = municipality;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}

package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcTeam;

import java.util.Arrays;

/**
 * Team members of a broker or organisation, an array in objValue; fewer than 10 means the
 * last page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcTeamResult extends BaseResult {

    @JsonProperty("objValue")
    private XcfcTeam[] teams;

    public XcfcTeam[] getTeams() {
        return teams;
    }

    public void setTeams(XcfcTeam[] teams) {
        this.teams = teams;
    }

    @Override
    public String toString() {
        return "XcfcTeamResult [" + super.toString() + ", teams=" + Arrays.toString(teams) + "]";
    }

}

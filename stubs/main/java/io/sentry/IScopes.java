// Stand-in for Sentry's io.sentry.IScopes (an interface there, which sends what is captured): here it
// keeps each captured profile chunk in profileChunks.
package io.sentry;

import java.util.ArrayList;

public class IScopes {
    public final ArrayList<ProfileChunk> profileChunks = new ArrayList<>();

    public void captureProfileChunk(ProfileChunk chunk) {
        this.profileChunks.add(chunk);
    }
}

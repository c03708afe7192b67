// Stand-in for Meta Audience Network in this project.
package com.facebook.ads;

public interface Ad {
}

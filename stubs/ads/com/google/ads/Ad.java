// Stand-in for the ad library (no ad service here): only what PromoActivity uses.
package com.google.ads;

public interface Ad {
}

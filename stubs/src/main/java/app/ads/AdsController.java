// Stand-in for the ad service's controller: the ad service is not rebuilt, AdsApp only declares a field of this type.
package app.ads;

public class AdsController {
}

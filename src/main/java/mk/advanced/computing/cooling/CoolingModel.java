package mk.advanced.computing.cooling;

/**
 * Newton's law of cooling applied to a count: it decays exponentially with the time since its last
 * hit, by coolingRate for each baseTime that has passed. A count hit now, or a baseTime of zero,
 * keeps its value.
 */
public class CoolingModel {

    public float cool(float value, long lastHitTime, long now, float coolingRate, long baseTime) {
        if (baseTime <= 0 || now <= lastHitTime) {
            return value;
        }
        double periods = (now - lastHitTime) / (double) baseTime;
        return (float) (value * Math.exp(-coolingRate * periods));
    }
}

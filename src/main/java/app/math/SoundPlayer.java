/*
 * Plays sounds from byte arrays through one reused Nokia Sound object, with a priority rule that
 * lets an urgent sound cut off a less urgent one. It also wraps device vibration and light
 * control. stopAll mutes until unmute is called, and while muted playSound does nothing.
 */
package app.math;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

public class SoundPlayer
{

    private volatile boolean muted;
    private Sound sound;
    private volatile int lastPriority;

    boolean canPlay()
    {
        return true;
    }

    boolean canVibrate()
    {
        return true;
    }

    private synchronized void setMuted(boolean flag)
    {
        muted = flag;
    }

    public void stopAll()
    {
        setMuted(true);
        if(sound != null)
            sound.stop();
        DeviceControl.stopVibra();
    }

    public void unmute()
    {
        setMuted(false);
    }

    /**
     * Returns -1 until the first sound has been created.
     */
    public int getState()
    {
        if(sound != null)
            return sound.getState();
        else
            return -1;
    }

    public void stopSound()
    {
        if(sound != null)
            sound.stop();
    }

    public void play(int i, byte abyte0[])
    {
        // Plays once, since the loop count passed on is 1.
        playSound(i, abyte0, 1);
    }

    public void playSound(int i, byte abyte0[], int j)
    {
        if(muted || !canPlay())
            return;
        try
        {
            // a playing sound is only replaced by one of higher priority
            if(sound != null && sound.getState() == Sound.SOUND_PLAYING)
            {
                // An equal priority does not interrupt: with priority 2 playing, a request at 2 is
                // dropped and one at 3 replaces it; when nothing is playing, any priority plays.
                if(i > lastPriority)
                {
                    sound.stop();
                    sound.init(abyte0, 1);
                    sound.setGain(255);
                    sound.play(j);
                    lastPriority = i;
                }
            } else
            {
                sound = new Sound(abyte0, 1);
                sound.setGain(255);
                sound.play(j);
                lastPriority = i;
            }
        }
        catch(Exception exception)
        {
        	// After a failure the priority resets, so the next request is not blocked by a stale
        	// value.
        	lastPriority = 0;
        }
       
    }

    public void flashLights(int i)
    {
        DeviceControl.flashLights(i);
    }

    public void vibrate(int i, int j)
    {
        try
        {
            DeviceControl.startVibra(i, j);
        }
        catch(Exception exception) { }
    }

    public SoundPlayer()
    {
			sound = null;
			muted = false;
			lastPriority = 0;
			
    }
}

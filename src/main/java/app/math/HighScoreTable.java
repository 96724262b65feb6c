/*
 * Keeps a fixed-size ranking of score and level pairs in descending score order and persists it
 * through ScoreStore, with slot i stored under key i+1 as the text "level:score". The constructor
 * fills the ranking with zero entries and insertScore places new results. loadScores and
 * saveScores move the whole table to and from storage.
 */
package app.math;

import java.util.Vector;

public class HighScoreTable
{

    public int count;
    public Vector scores;

    /**
     * Only the first count slots are read elsewhere, and they all start out pointing at the same
     * zero Entry.
     */
    public HighScoreTable(int count)
    {
        scores = new Vector();
        this.count = count;
        scores.removeAllElements();
        scores.setSize(count);
        Entry entry = new Entry(0, 0);
        for(int i = 0; i < this.count; i++)
            scores.insertElementAt(entry, i);

    }

    public void insertScore(int score, int level)
    {
        Entry entry = new Entry(score, level);
        for(int k = 0; k < count; k++)
        {
            // The strict comparison puts a tie below the existing equal score: with [50, 30, 10],
            // inserting 30 gives [50, 30, 30] and drops 10. A score that beats no entry is
            // discarded.
            if(((Entry) scores.elementAt(k)).score < entry.score)
            {
                // shift lower entries down by one, dropping the last
                for(int l = count - 1; l > k; l--)
                {
                    scores.setElementAt(scores.elementAt(l - 1), l);
                }

                scores.setElementAt(entry, k);
                return;
            }
        }

    }

    public void saveScores()
    {
        for(int i = 0; i < count; i++)
        {
            Entry entry = (Entry)scores.elementAt(i);
            if(entry != null)
                try
                {
                    ScoreStore.saveScore(i + 1, entry.score, entry.level);
                }
                catch(Exception exception) { }
        }

    }

    /**
     * A stored value with no colon or with non-numeric parts throws, is caught, and leaves that
     * slot as it was; an empty or missing value resets the slot to zero.
     */
    public void loadScores()
    {
        int level = 0;
        int score = 0;
        for(int k = 0; k < count; k++)
        {
            try
            {
                // stored as "level:score"
                String s = ScoreStore.loadScore(k + 1);
                Entry entry;
                if(s != null && s.length() > 0)
                {
                    level = Integer.parseInt(s.substring(0, s.indexOf(":")));
                    score = Integer.parseInt(s.substring(s.indexOf(":") + 1));
                    entry = new Entry(score, level);
                } else
                {
                    entry = new Entry(0, 0);
                }
                if(entry != null)
                    scores.setElementAt(entry, k);
            }
            catch(Exception exception) { }
        }

    }

    /**
     * Slot 0 holds the highest score because insertScore keeps the table sorted.
     */
    public int getTopScore()
    {
        return ((Entry) scores.elementAt(0)).score;
    }

    public int getTopLevel()
    {
        return ((Entry) scores.elementAt(0)).level;
    }

    public int getBase()
    {
        return 0;
    }

    public int getSpare()
    {
        return 0;
    }


    public class Entry
    {

        public int score;
        public int level;

        public Entry(int score, int level)
        {
            this.score = score;
            this.level = level;
        }
    }

}

package app.math;

import java.util.Vector;

public class HighScoreTable
{

    public int count;
    public Vector scores;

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

    public void insertScore(int i, int j)
    {
        Entry entry = new Entry(i, j);
        Object obj1 = null;
        for(int k = 0; k < count; k++)
        {
            Object obj = (Entry)scores.elementAt(k);
            if(((Entry) (obj)).score < entry.score)
            {
                // shift lower entries down by one, dropping the last
                for(int l = count - 1; l > k; l--)
                {
                    Object obj2 = (Entry)scores.elementAt(l - 1);
                    scores.setElementAt(obj2, l);
                }

                scores.setElementAt(entry, k);
                return;
            }
        }

    }

    public void saveScores()
    {
        Object obj = null;
        for(int i = 0; i < count; i++)
        {
            Object obj1 = (Entry)scores.elementAt(i);
            if(obj1 != null)
                try
                {
                    ScoreStore.saveScore(i + 1, ((Entry) (obj1)).score, ((Entry) (obj1)).level);
                }
                catch(Exception exception) { }
        }

    }

    public void loadScores()
    {
        Object obj = null;
        Object obj1 = null;
        int i = 0;
        int j = 0;
        for(int k = 0; k < count; k++)
        {
            try
            {
                // stored as "level:score"
                String s = ScoreStore.loadScore(k + 1);
                Object obj2;
                if(s != null && s.length() > 0)
                {
                    i = Integer.parseInt(s.substring(0, s.indexOf(":")));
                    j = Integer.parseInt(s.substring(s.indexOf(":") + 1));
                    obj2 = new Entry(j, i);
                } else
                {
                    obj2 = new Entry(0, 0);
                }
                if(obj2 != null)
                    scores.setElementAt(obj2, k);
            }
            catch(Exception exception) { }
        }

    }

    public int getTopScore()
    {
        Object obj = (Entry)scores.elementAt(0);
        return ((Entry) (obj)).score;
    }

    public int getTopLevel()
    {
        Object obj = (Entry)scores.elementAt(0);
        return ((Entry) (obj)).level;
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

        public Entry(int i, int j)
        {
            score = i;
            level = j;
        }
    }

}

/*
 * Streams input states out as RawResult values, one per configured species, without combining
 * runs. The loop polls the queue every 10 ms and ends at a negative run id, at the first state
 * past the end time, on the stop flag or on an interrupt.
 */
package eu.solvorio.snazer.statistics.analysis;

import java.util.Date;

@DisplayName("Raw data")
public class RawAnalyser extends Analyser
{
    @Override
    public String toString()
    {
        return RawAnalyser.class.getAnnotation(DisplayName.class).value() + new Date().toString();
    }

    @Override
    public void setRuns(int runs) {}
    
    @Override
    public Class<?> getResultType()
    {
      return RawResult.class;
    }

    @Override
    public void run()
    {
        try
        {
            while (!this.stop)
            {
                while (this.inputQueue.isEmpty())
                    Thread.sleep(10);
                //Read the input from the queue
                final State currentInput = inputQueue.remove(0);
                if (currentInput.runID < 0) return;
                // With initial time 1 and end time 5, a state at 0.5 is skipped, one at 5 is
                // emitted and one at 5.1 ends the loop.
                if (currentInput.getTimestamp() < this.initialTime) continue;
                if (currentInput.getTimestamp() > this.endTime) return;
                for (int i=0;i<this.molecule.length;i++)
                {
                    RawResult rr = new RawResult(this.molecule[i], currentInput.getTimestamp(), currentInput.getMolValue(this.molecule[i]));
                    this.outputQueue.add(rr);
                }
            }
        }
        catch (InterruptedException ie) {}
    }
}

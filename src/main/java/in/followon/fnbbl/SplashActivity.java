/*
 * Shows the splash layout and starts a background thread that holds ARRMainActivity.SPLASH_LOCK
 * and waits on it for up to MAX_SPLASH_TIME. It then fills the progress bar in ten half-second
 * steps and finishes the activity. doSomeTasks is a separate counter-driven way to advance the
 * same bar, one step per call.
 */
package in.followon.fnbbl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

public class SplashActivity extends Activity 
{
	
	/**
	 * This shows the splash screen: it waits on ARRMainActivity.SPLASH_LOCK for up to MAX_SPLASH_TIME,<br>
	 * then fills the progress bar step by step and finishes.
	 * 
	 * 
	 */

		
	private static String TAG = SplashActivity.class.getName();
	/**
	 * Timeout in milliseconds for SPLASH_LOCK.wait: the wait ends at this bound, or earlier if
	 * another thread calls notify on the lock.
	 */
	private static long MAX_SPLASH_TIME = 5000; //5 sec
	ProgressBar progressBar;
	/**
	 * Shared with doSomeTasks, which adds 10 to it on each pass; the splash thread only logs it.
	 */
	public int progressBarStatus = 0;
	/**
	 * Built while the activity is created on the main thread, so its posted runnables run on that
	 * thread.
	 */
	private Handler progressBarHandler = new Handler();
	private long fileSize = 0;

	
	Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        progressBar = findViewById(R.id.progress);
        progressBar.setPadding(0, 0, 0, 1);
        Log.i("TAG", String.format("Set Progress 30"));
        progressBar.setProgress(0);
        progressBar.setProgress(10);
        
        Thread splashThread = new Thread() 
        {
            @Override
            public void run() 
            {

            	  Log.i("TAG", String.format("Before do some tasks " + progressBarStatus));
            		  
            		  Log.i("TAG", String.format("After do some tasks " + progressBarStatus));	             		              		
            		  
            		  
            		  
		                // wait must be called while holding this monitor, or it throws
		                // IllegalMonitorStateException. The monitor stays held through the whole
		                // progress loop below.
		                synchronized(ARRMainActivity.SPLASH_LOCK) 
		                {
			              		  
		                	try 
			                {
		                		Log.i("TAG", String.format("Status notification: After Pagefinished in Spalsh "));
		                		// The lock's monitor is released while waiting and taken back
		                		// before the call returns.
		                		ARRMainActivity.SPLASH_LOCK.wait(MAX_SPLASH_TIME);
		                		Log.i("TAG", String.format("Before finish"));
			                  
		                		// Runs ten steps (10, 20, …, 100) with 500 ms sleeps, so filling
		                		// the bar adds about 5 s after the wait.
		                		for(int i = 10; i<= 100; i = i + 10)
		                		{
		                			progressBar.setProgress(i);
		                			sleep(500);
		                		}
		                		finish();
		                		Log.i("TAG", String.format("After finish"));
			                	
			                 
			                }
		                	catch(InterruptedException e) 
			                {
			                }

		                    // Reached after the loop ends and also after an interrupt, because the
		                    // empty catch skips the remaining steps and falls through to here.
		                    progressBarHandler.post(new Runnable() 
		                    {
		                        public void run() 
		                        {
		                        	Log.i("TAG", String.format("Status notification: Running " + progressBarStatus));

		                        }
		                    });
		    		}
		                // Runs on every path, whether or not the thread was interrupted.
		                finish();
			                                        
            }
        };
        splashThread.start();        
    }

    /**
     * Each call returns the next multiple of 10 from 40 to 100 and sets the bar to it. Starting
     * from 0, the first call steps through 10, 20 and 30 and returns 40; each later call returns
     * the next step.
     */
    public int doSomeTasks() 
    {
        
    	int status_bar_progress = 40; 
    	Log.i("TAG", String.format("In do some tasks"));
        while (progressBarStatus <= 100) 
        {

            progressBarStatus = progressBarStatus + 10;

            Log.i("TAG", String.format("Status notification: While " + progressBarStatus));
	           	if(progressBarStatus == 40)
	           	{
	           		Log.i("TAG", String.format("In 40 " + progressBarStatus));
	           		status_bar_progress = 40;
	           		progressBar.setProgress(40);
	           		return status_bar_progress;		
	           	}
	           	if(progressBarStatus == 50)
	           	{
	           		Log.i("TAG", String.format("In 50 " + progressBarStatus));
	           		status_bar_progress = 50;
	           		progressBar.setProgress(50);
	           		return status_bar_progress;	
	           	}
	           	if(progressBarStatus == 60)
	           	{
	           		Log.i("TAG", String.format("In 60 " + progressBarStatus));
	           		status_bar_progress = 60;
	           		progressBar.setProgress(60);
	           		return status_bar_progress;
	           	}
	           	if(progressBarStatus == 70)
	           	{
	           		Log.i("TAG", String.format("In 70 " + progressBarStatus));
	           		status_bar_progress = 70;
	           		progressBar.setProgress(70);
	           		return status_bar_progress;
	           	}
	           	if(progressBarStatus == 80)
	           	{
	           		Log.i("TAG", String.format("In 80 " + progressBarStatus));
	           		status_bar_progress = 80;
	           		progressBar.setProgress(80);
	           		return status_bar_progress;
	           	}
	           	if(progressBarStatus == 90)
	           	{
	           		Log.i("TAG", String.format("In 90 " + progressBarStatus));
	           		status_bar_progress = 90;
	           		progressBar.setProgress(90);
	           		return status_bar_progress;
	           	}
	           	if(progressBarStatus == 100)
	           	{
	           		Log.i("TAG", String.format("In 100 " + progressBarStatus));
	           		status_bar_progress = 100;
	           		progressBar.setProgress(100);
	           		return status_bar_progress;
	           	}

         }

         // Reached once the counter passes 100. For example, a call made at 100 raises it to 110,
         // the loop exits, and 100 is returned again.
         status_bar_progress = 100;
         return status_bar_progress;
       }
}

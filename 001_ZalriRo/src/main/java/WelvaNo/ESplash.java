/*
 * Shows a centred, borderless splash window with the splash image, a caption and a drawn progress
 * bar, and closes it after two seconds or on a mouse press. The constructor waits for the image to
 * load so its size is known before the window is sized. main runs the splash on its own thread,
 * where run requests a repaint, while building the main window at the same time.
 */
package WelvaNo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JWindow;

public class ESplash extends JWindow implements Runnable {
    private Image logo = null;
    private Color bg_color = new Color( 252, 252, 255);
    private Toolkit toolkit = getToolkit();
    private int image_width;
    private int image_height;

    public ESplash(){

	logo = new ECreateIcon().getSplashImage();
	// Blocks until the image has loaded; Toolkit images load lazily, so without this getWidth and
	// getHeight can return -1.
	this.loadImage( logo,0 );
		image_width = logo.getWidth( this );
		image_height = logo.getHeight( this );
		this.setBackground(bg_color);
		this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		// Adds 5 pixels on each side, matching the offset at which paint draws the logo.
		this.setSize( this.image_width+10, this.image_height+10 );
		// Centres the window: a 1920-pixel-wide screen and a 410-pixel-wide window give Xpos =
		// (1920-410)/2 = 755.
		int Xpos = (toolkit.getScreenSize().width-this.getSize().width)/2;
		int Ypos = (toolkit.getScreenSize().height-this.getSize().height)/2 ;


		this.setBounds( Xpos, Ypos, this.getSize().width, this.getSize().height );
		this.setVisible( true );

		this.addMouseListener( new MouseAdapter(){
			 public void mousePressed( MouseEvent e ){
							ESplash.this.setVisible( false );
							ESplash.this.dispose();
			}
		});
		// The task runs once, 2000 ms after scheduling, on the timer's own thread.
		Timer timer = new Timer();
		//Timer interval is set here
				timer.schedule(new RemindTask(), 2000);



	}//constructor

	/**
	 * Brings the splash to the front one last time and then disposes it, which ends the splash.
	 */
	class RemindTask extends TimerTask {
		public RemindTask(){
		}

	    public void run() {
	    	ESplash.this.setAlwaysOnTop( true );
			ESplash.this.setVisible( true );
			ESplash.this.setEnabled( true );
			ESplash.this.dispose();


	    }
	  }
	/**
	 * Waits on a MediaTracker until the image registered under id has finished loading; a null
	 * image is skipped, and an interrupt simply ends the wait.
	 */
	private void loadImage( Image image, int id ) {
        if ( image != null ) {
            MediaTracker tracker = new MediaTracker( this );
            tracker.addImage( image, id );
            try {
                tracker.waitForID( id );
            } catch ( InterruptedException ex ) { }
        }//if
    }//loadImage(Image)
    public void paint(Graphics g)
    { g.drawImage(logo, 5, 5, image_width, image_height, this);

	  g.setColor(new Color( 102,102,150));
	  // The caption baseline sits 13 pixels above the bottom edge, just over the progress bar.
	  g.drawString("GRaPe initializing...",50,getSize().height-13);



	  g.setColor(new Color(255, 255, 255));
	  int endBaner=178;
	  // Draws the white bar track: 178 wide and 7 high, starting 10 pixels above the bottom edge.
	  g.fillRect(5,getSize().height-10,endBaner,7);
	  g.drawRect(5,getSize().height-10,endBaner,7);
	  g.setColor(new Color( 102,102,150));

	  // n is an int, so n+=1.5 stores (int)(n+1.5) and n grows by 1 each pass. That gives 179
	  // steps, each sleeping 1 ms, so every paint takes at least about 179 ms to fill the bar to
	  // 178 pixels.
	  for (int n=0; n<=endBaner; n+=1.5)
	  { try
       {  g.fillRect(5,getSize().height-10,n,5);
          this.loadImage( logo, 0 );
		  this.setVisible( true );
          this.setAlwaysOnTop( true );
		  Thread.sleep(1);
       }catch (Exception ex){}
	  }//for
	}//paint(Graphics g)

//-------------------------------------------------------------------------
	public void run(){
		// Runs on the thread started in main; it only sets the wait cursor, keeps the window on
		// top and requests a repaint.
		this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		this.setAlwaysOnTop( true );
		this.repaint();
		this.setAlwaysOnTop( true );
	}
//-------------------------------------------------------------------------

    public void stop(){
		logo = null;
	}
//-------------------------------------------------------------------------

    public void update(Graphics g) { paint( g ); }

	public static void main(String[] args) {
	// The splash thread and the creation of MainGUI proceed concurrently; any exception while
	// building the main window is ignored.
	Thread thread=new Thread(new ESplash());
    thread.start();
                try {
				MainGUI mainWindow = new MainGUI();
				mainWindow.setVisible(true);
				mainWindow.setLocation(150, 20);
                                } catch (Exception e){

				}
	}
//-------------------------------------------------------------------------
}//ESplash

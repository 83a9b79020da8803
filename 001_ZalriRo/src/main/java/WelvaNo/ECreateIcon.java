/*
 * Supplies the application's images: the constructor loads the splash picture into a static field
 * that getSplashImage returns, and createImageIcon builds icons from classpath resources.
 */
package WelvaNo;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class ECreateIcon
{private static Image splashImage;

  public ECreateIcon()
  {splashImage = getImageFromResource("images/grape.jpg");
  }//constuctor method

  private Image getImageFromResource(String image_path)
  {return Toolkit.getDefaultToolkit().getImage(image_path);
  }//getImageFromResource()

  public  ImageIcon createImageIcon(String filename){
    // The resource path is relative to this class's package, so icons must sit in an img folder
    // beside the class.
    String path = "img/" + filename;
   return new ImageIcon(getClass().getResource(path));

  }
  //createImageIcon()
  public Image getSplashImage(){
   return splashImage;

  }//getSplashImage()
}//ECreateIcon()

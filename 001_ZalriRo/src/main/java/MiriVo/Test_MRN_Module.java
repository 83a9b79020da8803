/*
 * Builds four compounds and three reactions, prints each one, and shows how the substrate and
 * product lists, stoichiometric coefficients and reaction types appear in toString. Nothing is
 * asserted; the output must be checked by eye.
 */
package MiriVo;

/**
 * Test class used to test this module.
 *
 */

public class Test_MRN_Module {

    public static void main(String args[])
    {

        Compound ps0 = new Compound("Prot", 19.0);          //construct Compound Object for substrates
        Compound ps1 = new Compound("ATP", 10.2);
        // No concentration given, so it prints as 0.0.
        Compound pp0 = new Compound("Prot_P");               //construct Compound Object for products
        Compound pp1 = new Compound("ADP");

        System.out.println("*********** TESTING OUTPUT ************\n");
        System.out.println(ps0.toString());
        System.out.println(ps1.toString());
        System.out.println(pp0.toString());
        System.out.println(pp1.toString() + "\n");

        MyReaction r1 = new MyReaction("R1");
        r1.addSubstrate(ps0);                                     //add substrate
        // The coefficient 12 is printed directly before the name, as "12ATP", and the other
        // entries get 1.
        r1.addSubstrate(ps1, 12);
        r1.addProduct(pp0);                                  //add products
        r1.addProduct(pp1);
        // "rev" contains "rev", so the type becomes 1 and the arrow prints as "<----->".
        r1.setType("rev");

        MyReaction r2 = new MyReaction("R2");
        r2.addSubstrate(ps1);                                       //add substrate
        r2.addProduct(pp1);                                 //add product
        // "irr" lacks "rev", so the type becomes -1 and the arrow is one-way.
        r2.setType("irr");

        MyReaction r3 = new MyReaction("R3");
        r3.addSubstrate(ps0);                                    //add substrate
        r3.addSubstrate(ps1, 23);
        r3.addProduct(pp1);
        r3.setType("rev");

        System.out.println(r1.toString() + "\n");
        System.out.println(r2.toString() + "\n");
        System.out.println(r3.toString() + "\n");

        System.out.println("*********** TESTING OUTPUT ************");
    }

}

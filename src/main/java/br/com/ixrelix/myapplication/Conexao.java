/*
 * Carries six connection and identity strings (server, database, user, password, company code,
 * user code) between activities as an Intent extra, by implementing Parcelable and writing and
 * reading the fields in one fixed order.
 */
package br.com.ixrelix.myapplication;

import android.os.Parcel;
import android.os.Parcelable;

public class Conexao implements Parcelable{

    public String servidor, banco, usuario, senha, codEmpresa, codUsuario;

    public Conexao(String vServidor, String vBanco, String vUsuario, String vSenha, String vCodEmpresa, String vCodUsuario) {
        this.servidor = vServidor;
        this.banco = vBanco;
        this.usuario = vUsuario;
        this.senha = vSenha;
        this.codEmpresa = vCodEmpresa;
        this.codUsuario = vCodUsuario;
    }

    //Classe construtora para poder consumir o objeto (O inverso do construtor acima)
    private Conexao(Parcel in){
        // Reads the fields in exactly the order writeToParcel writes them; changing one order
        // without the other shifts every value into the wrong field.
        this.servidor = in.readString();
        this.banco = in.readString();
        this.usuario = in.readString();
        this.senha = in.readString();
        this.codEmpresa = in.readString();
        this.codUsuario = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.servidor);
        dest.writeString(this.banco);
        dest.writeString(this.usuario);
        dest.writeString(this.senha);
        dest.writeString(this.codEmpresa);
        dest.writeString(this.codUsuario);
    }
    /**
     * Android calls this creator to rebuild a Conexao from a parcel, as happens when
     * DespesaActivity calls getParcelableExtra.
     */
    public static final Parcelable.Creator<Conexao> CREATOR = new Parcelable.Creator<Conexao>(){
        public Conexao createFromParcel(Parcel in) {return new Conexao(in);
        }
        public Conexao[] newArray(int size) {return new Conexao[size];
        }
    };

}
